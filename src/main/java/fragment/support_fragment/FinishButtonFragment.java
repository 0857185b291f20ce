/*
 * Shows a button that finishes the hosting activity; the content area keeps the visibility the
 * layout gives it until showFinish makes it visible.
 */
package fragment.support_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.worldnews.newslib.R;

public class FinishButtonFragment extends AbsSupportFragment {

	Button btn_finish;
	RelativeLayout rlContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_finish_button, container, false);
		btn_finish = (Button) rootView.findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		rlContent = (RelativeLayout) rootView.findViewById(R.id.rlContent);
		return rootView;
	}

	/**
	 * Only valid after onCreateView, because rlContent is assigned there and is null before it.
	 */
	public void showFinish() {
		rlContent.setVisibility(View.VISIBLE);
	}
}
