/*
 * Maps a layer name to the layout resource of its info screen. The static map is filled on the
 * first call that finds it empty. All four cloud layers share one layout.
 */
package cz.evritra.aladin.info;

import cz.evritra.aladin.R;

import java.util.HashMap;

public class InfoProvider {
	
    private static HashMap layoutIds = new HashMap();

    public static int getLayoutId(String layerName) {
        if(layoutIds == null) {
            layoutIds = new HashMap();
        }
    
        if(layoutIds.size() == 0) {
            layoutIds.put("temperature", R.layout.info_temperature);
            layoutIds.put("rain", R.layout.info_rain);
            layoutIds.put("wind", R.layout.info_wind);
            layoutIds.put("wind_pressure", R.layout.info_wind_pressure);
            layoutIds.put("clouds", R.layout.info_clouds);
            layoutIds.put("clouds_bottom", R.layout.info_clouds);
            layoutIds.put("clouds_medium", R.layout.info_clouds);
            layoutIds.put("clouds_high", R.layout.info_clouds);
            layoutIds.put("humidity", R.layout.info_humidity);
            layoutIds.put("ventilation", R.layout.info_ventilation);
            layoutIds.put("lightning", R.layout.info_lightning);
        }

        // For a name not in the map, get returns null and intValue throws NullPointerException, so
        // callers must pass one of the names above.
        return ((Integer)layoutIds.get(layerName)).intValue();
    }

}
