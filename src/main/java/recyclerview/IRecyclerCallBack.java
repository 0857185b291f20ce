package recyclerview;

/**
 * Callback used to refresh the bookmark state of a list item.
 */
public interface IRecyclerCallBack {
    /**
     * Re-reads the item's mark state; rows without a mark button leave it empty.
     */
    public void updateMark();
}
