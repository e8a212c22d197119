/*
 * Shows radar and lightning images as two ground overlays on a Google map and lets the user step
 * through frames or animate them. Once the map is ready, startLoading launches a radar task and a
 * lightning task that share one handler. That handler later takes both results and puts the
 * bitmaps on the overlays through setRadarImage and setLightningImage. The toggle starts an
 * animator task, and the arrow buttons move frameIndex and reload. frameIndex, the task fields and
 * the loading dialog are shared with the handler, so they must be set before its message is
 * handled.
 */
package cz.evritra.aladin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;

import cz.evritra.aladin.dialog.LoadingDialog;
import cz.evritra.aladin.model.MapImageDrawable;
import cz.evritra.aladin.task.LightningImageLoaderTask;
import cz.evritra.aladin.task.RadarAnimatorTask;
import cz.evritra.aladin.task.RadarLoaderTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

public class MapsActivity extends FragmentActivity implements
        OnMapReadyCallback, MapImageDrawable {

    private GoogleMap googleMap;
    
    @BindView(R.id.statusText)
    TextView statusText;
    @BindView(R.id.animateButton)
    ToggleButton animateToggleButton;

    /**
     * Kept as a raw AsyncTask so stopAnimation can cancel whichever animator is running; it is
     * null before the first toggle and after onPause.
     */
    private AsyncTask animatorTask;

    private DialogFragment loadingDialog;

    private RadarLoaderTask radarLoaderTask;
    private LightningImageLoaderTask lightningLoaderTask;

    /**
     * Frame offset passed to both loaders; the arrow buttons keep it within 0..100, and showImages
     * overwrites it.
     */
    private int frameIndex = 0;

    /**
     * Both overlays are assigned only in onMapReady, so every method that sets an image here
     * assumes the map callback has already run.
     */
    private GroundOverlay radarOverlay;
    private GroundOverlay lightningOverlay;

    private void startLoading() {
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), "loading_dialog");

        // One handler serves both tasks and reads them back through the getters, so it gets
        // whichever tasks are in the fields when its message runs. It is created here on the UI
        // thread, so it can't handle a message before this method returns and both fields are set.
        RadarLoaderHandler handler = new RadarLoaderHandler(this);

        radarLoaderTask = new RadarLoaderTask(this, handler);
        radarLoaderTask.execute(new Integer[]{frameIndex});

        lightningLoaderTask = new LightningImageLoaderTask(
                this, handler, 1);
        lightningLoaderTask.execute(new Integer[]{frameIndex});
    }

    @OnClick(R.id.animateButton)
    protected void animateButtonPressed() {

        // The toggle's checked state has already flipped when the click arrives, so checked means
        // start and unchecked means stop.
        if (animateToggleButton.isChecked()) {
            animatorTask = new RadarAnimatorTask(this, null);
            animatorTask.execute(new Integer[]{8});
        } else {
            stopAnimation();
        }
    }

    @Override
    public void showImages(BitmapDrawable drRadar,
            BitmapDrawable drLightning, int frameIndex, String timeLabel) {

        // Keeps the arrow buttons stepping from the frame on screen: if animation stops at frame
        // 5, the next press loads 4 or 6.
        this.frameIndex = frameIndex;

        // A null drawable leaves that overlay's previous image in place, and the time label
        // follows only the radar frame.
        if (drRadar != null) {
            Bitmap radarBitmap = drRadar.getBitmap();

            radarOverlay.setImage(
                    BitmapDescriptorFactory.fromBitmap(radarBitmap));

            statusText.setText(timeLabel);
        }

        if (drLightning != null) {
            Bitmap lightningBitmap = drLightning.getBitmap();

            lightningOverlay.setImage(
                    BitmapDescriptorFactory.fromBitmap(lightningBitmap));

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Runs before the overlays exist. This works because the handler's message is handled on
        // this same UI thread, after onMapReady returns and the overlays below are assigned.
        startLoading();

        this.googleMap = googleMap;

        LatLng czLatLng = new LatLng(49.482464, 15.157188);

        this.googleMap.setMaxZoomPreference(12.0f);
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(czLatLng, 7.0f));

        // Location is enabled only if the permission is already granted; nothing here requests it.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
        }

        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions();
        groundOverlayOptions.image(BitmapDescriptorFactory.fromResource(R.drawable.aladin_kraje_slepa));
        // Centres the image on that point, 718492 m wide and 542227 m tall.
        groundOverlayOptions.position(new LatLng(49.482464, 15.157188), 718492f, 542227f);
        groundOverlayOptions.transparency(0.3f);
        this.radarOverlay = this.googleMap.addGroundOverlay(groundOverlayOptions);

        // Reuses the same options, so the lightning overlay starts with the same image and bounds
        // until a lightning bitmap replaces it.
        this.lightningOverlay = this.googleMap.addGroundOverlay(groundOverlayOptions);
    }

    @OnClick(R.id.rightButton)
    public void loadNext() {
        // Stopping first keeps a running animator from overwriting frameIndex while the chosen
        // frame loads.
        stopAnimation();

        // This button moves toward frame 0 and stops there; at 0 a press just reloads frame 0.
        if (frameIndex > 0) {
            frameIndex--;
        }

        startLoading();
    }

    @OnClick(R.id.leftButton)
    public void loadPrevious() {
        stopAnimation();

        // This button moves away from frame 0, up to a cap of 100.
        if (frameIndex < 100) {
            frameIndex++;
        }

        startLoading();
    }

    public void stopAnimation() {
        // cancel(true) may interrupt a task that is running; tasks already cancelled are skipped.
        if (animatorTask != null && !animatorTask.isCancelled()) {
            animatorTask.cancel(true);
        }

        // Unchecking keeps the toggle in step when the stop comes from an arrow or from onPause.
        animateToggleButton.setChecked(false);
    }

    public void setLightningImage(Bitmap bitmap) {
        lightningOverlay.setImage(
                BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maps);

        ButterKnife.bind(this);

        SupportMapFragment mapFragment = (SupportMapFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
    @Override
    protected void onPause() {

        stopAnimation();

        animatorTask = null;

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // With the field cleared, the handler skips the dialog if a load finishes after the
            // pause.
            loadingDialog = null;
        }

        super.onPause();
    }

    public RadarLoaderTask getRadarLoader() {
        return radarLoaderTask;
    }

    public LightningImageLoaderTask getLightningLoader() {
        return lightningLoaderTask;
    }

    /**
     * Called by the handler, which reads the label from the radar task at that moment.
     */
    public void setRadarImage(Bitmap radarBitmap, String timeLabel) {
        radarOverlay.setImage(
                BitmapDescriptorFactory.fromBitmap(radarBitmap));

        statusText.setText(timeLabel);
    }

    public DialogFragment getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Handles the completion messages for a radar and lightning load: it closes the loading dialog,
     * and once both tasks have ended takes their results and hands the bitmaps to MapsActivity. The
     * activity is held through a weak reference, so a pending message doesn't keep a destroyed
     * activity alive, and the message is dropped if the activity has been collected.
     */
    static class RadarLoaderHandler extends Handler {

        private final WeakReference activityRef;

        public RadarLoaderHandler(final MapsActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) return;
        
            MapsActivity mapsActivity = (MapsActivity) activityRef.get();
            if (mapsActivity == null) return;

            if (mapsActivity.getLoadingDialog() != null) {
                mapsActivity.getLoadingDialog().dismiss();
            }

            // Each task sends a message when it ends; the overlays are set on the message that finds
            // both ended, so get() below returns at once.
            if (mapsActivity.getRadarLoader().getStatus() != AsyncTask.Status.FINISHED
                    || mapsActivity.getLightningLoader().getStatus() != AsyncTask.Status.FINISHED) {
                return;
            }

            Bitmap bmRadar = null;
            Bitmap bmLightning = null;

            try {
                // An interrupt or a task failure is printed and leaves that bitmap null, and a null
                // bitmap leaves its overlay's previous image in place.
                BitmapDrawable drRadar = (BitmapDrawable) mapsActivity.getRadarLoader().get();
                if (drRadar != null) {
                    bmRadar = drRadar.getBitmap();
                }

                BitmapDrawable drLightning = 
                    (BitmapDrawable) mapsActivity.getLightningLoader().get();
                if (drLightning != null) {
                    bmLightning = drLightning.getBitmap();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            if (bmRadar != null) {
                mapsActivity.setRadarImage(bmRadar,
                        mapsActivity.getRadarLoader().getTimeLabel());
            }
            if (bmLightning != null) {
                mapsActivity.setLightningImage(bmLightning);
            }
        }
    }
}
