package cz.evritra.aladin;

import android.content.Intent;

/**
 * The forecast viewer inside CloudsTabActivity's tabs: its layer and frame come from the extras
 * that CloudsTabActivity sets, the frame being -1 when none was handed on.
 */
public class ImageViewerCloudsTab extends ImageViewerActivity {

	@Override
	protected void readExtras(Intent intent) {
		layer = intent.getStringExtra("example.aladin.layerName");
		frame = Math.max(firstFrame(), intent.getIntExtra("example.aladin.hourIndex", -1));
	}
}
