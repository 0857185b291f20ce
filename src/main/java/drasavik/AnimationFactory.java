/*
 * flipTransition sets a FlipAnimation as both the out and the in animation of the ViewAnimator,
 * then calls showNext. The outgoing side turns 90 degrees over HALF_FLIP ms. The incoming side
 * starts 90 degrees the other way and begins only after a HALF_FLIP delay, so a whole flip lasts
 * 500 ms.
 */
package drasavik;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

// Turns a card (a ViewAnimator) over to its next child: the shown side turns edge-on, then the
// next side turns in from the other edge.
public class AnimationFactory {
    private static final long HALF_FLIP = 250;

    public enum FlipDirection {LEFT_RIGHT, RIGHT_LEFT}

    public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir) {
        // Example: LEFT_RIGHT gives out 0 to 90 and in -90 to 0; RIGHT_LEFT mirrors both.
        float sign = dir == FlipDirection.LEFT_RIGHT ? 1 : -1;
        viewAnimator.setOutAnimation(new FlipAnimation(0, sign * 90, 0));
        viewAnimator.setInAnimation(new FlipAnimation(-sign * 90, 0, HALF_FLIP));
        viewAnimator.showNext();
    }

    // a turn about the vertical axis through the view's centre
    private static class FlipAnimation extends Animation {
        private final float fromDegrees, toDegrees;
        private final Camera camera = new Camera();
        private float centerX, centerY;

        FlipAnimation(float fromDegrees, float toDegrees, long startOffset) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            setDuration(HALF_FLIP);
            setStartOffset(startOffset);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The centre is read once the view's size is known and is used as the pivot below.
            centerX = width / 2f;
            centerY = height / 2f;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            camera.save();
            camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
            camera.getMatrix(matrix);
            camera.restore();
            // Camera rotates about the origin; shifting to the centre before and back after makes
            // the turn pivot on the vertical centre line, not the left edge.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
