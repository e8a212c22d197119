/*
 * Receives the image loader's completion message for SimpleViewerActivity and holds the viewer
 * through a weak reference, so a viewer that has been collected is skipped. It hides the progress
 * bar, takes the task result, shows it and clears the loader.
 */
package cz.evritra.aladin;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

class SimpleViewerActivity$SimpleImageLoaderHandler extends Handler {
	private final WeakReference activityRef;

	public SimpleViewerActivity$SimpleImageLoaderHandler(final SimpleViewerActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {

		SimpleViewerActivity simpleViewer = (SimpleViewerActivity) activityRef
				.get();

		if (simpleViewer == null)
			return;

		simpleViewer.hideProgress();

		Drawable drw = null;
		try {
			// get() waits if needed. An interrupt or a task failure is printed and leaves drw
			// null, which showImage treats as an internet error.
			drw = (Drawable) simpleViewer.getImageLoader().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		SimpleViewerActivity.showImage(simpleViewer, drw);
		simpleViewer.clearImageLoader(null);
	}
}
