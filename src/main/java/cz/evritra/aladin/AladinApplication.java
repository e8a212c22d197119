/*
 * Process-wide state shared by the screens: the selected index, model time, image loader task,
 * list of places, and icon names with their resolved paths. setIconNames and setIconKey turn names
 * into paths through AladinUtils.formatRunId with the app resources, so each raw name is stored
 * together with its derived value. findPlaces filters the stored place list by code. AladinMenuActivity treats a
 * null icon key as a sign that loading has not run yet, and builds its title from the icon path.
 */
package cz.evritra.aladin;

import android.app.Application;
import android.content.res.Resources;

import cz.evritra.aladin.model.MeteogramPlace;
import cz.evritra.aladin.task.LightningImageLoaderTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AladinApplication extends Application{

    /**
     * Starts at -1 and keeps that value until setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    private String modelTime;
    private LightningImageLoaderTask imageLoader;
    private List places;
    private String[] rawIconNames;
    private String[] iconPaths;
    private String iconKey;
    private String iconPath;

    public void onCreate() {
         super.onCreate();
    }

    public void onTerminate() {
         super.onTerminate();
    }  
    
    public int getSelectedIndex() {
         return this.selectedIndex;
    }

    public String getModelTime() {
         return this.modelTime;
    }
    
    public LightningImageLoaderTask getImageLoader() {
         return this.imageLoader;
    }
    public List getPlaces() {
         return this.places;
    }

     /**
      * Raw names are stored first; if iconNames is null the length read throws after that
      * assignment. The paths array has the same length, so index i of getIconPaths matches index i
      * of getRawIconNames.
      */
     public void setIconNames(String[] iconNames) {
          this.rawIconNames = iconNames;
               Resources resources = getResources();
          String[] paths = new String[iconNames.length];
               int index = 0;
           while (true) {
               // The new array is published only after every name is converted, so readers never
               // see a partly filled iconPaths.
               if (index >= iconNames.length) {
                    this.iconPaths = paths;
                    return;
               }
               paths[index] = AladinUtils.formatRunId(iconNames[index], resources);
               index++;
          }
     }


     /**
      * Returns a new list of the places whose code equals the given code exactly, in list order,
      * with duplicates kept. For codes [A, B, A] and "A" it returns two entries. A null places
      * list gives an empty list. A null code throws from String.compareTo, and every element must
      * be a MeteogramPlace.
      */
     public List findPlaces(String code) {
          ArrayList result = new ArrayList();
          if (this.places == null) {
               return result;
          }
          Iterator iterator = this.places.iterator();
          while (iterator.hasNext()) {
           MeteogramPlace place = (MeteogramPlace) iterator.next();
               if (place.getCode().compareTo(code) != 0) {
                    continue;
               }
               result.add(place);
          }
          return result;
     }

     public String[] getRawIconNames() {
          return this.rawIconNames;
     }
     public String[] getIconPaths() {
          return this.iconPaths;
     }
     public String getIconKey() {
          return this.iconKey;
     }
     public String getIconPath() {
          return this.iconPath;
     }
     public void setSelectedIndex(int selectedIndex) {
          this.selectedIndex = selectedIndex;
     }
     public void setModelTime(String modelTime) {
          this.modelTime = modelTime;
     }
     public void setImageLoader(LightningImageLoaderTask imageLoader) {
          this.imageLoader = imageLoader;
     }
 
     public void setPlaces(List places) {
          this.places = places;
     }
 
     /**
      * iconPath is recomputed on every call, so it always matches the latest key.
      */
     public void setIconKey(String iconKey) {
          this.iconKey = iconKey;
               Resources resources = getResources();
          this.iconPath = AladinUtils.formatRunId(iconKey, resources);
     }

}
