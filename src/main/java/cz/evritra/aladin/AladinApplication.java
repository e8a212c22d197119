/*
 * Process-wide state shared by the screens: the selected index, model time, image loader task,
 * list of places, and the model run ids with their display names. setModelIds and setModelId turn
 * ids into names through AladinUtils.formatRunId with the app resources, so each id is stored
 * together with its derived value. findPlaces filters the stored place list by code.
 * AladinMenuActivity treats a null model id as a sign that loading has not run yet, and builds its
 * title from the model name.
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
    private String[] modelIds;
    private String[] modelNames;
    private String modelId;
    private String modelName;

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
      * Ids are stored first; if modelIds is null the length read throws after that assignment.
      * The names array has the same length, so index i of getModelNames matches index i of
      * getModelIds.
      */
     public void setModelIds(String[] modelIds) {
          this.modelIds = modelIds;
               Resources resources = getResources();
          String[] names = new String[modelIds.length];
               int index = 0;
           while (true) {
               // The new array is published only after every name is converted, so readers never
               // see a partly filled modelNames.
               if (index >= modelIds.length) {
                    this.modelNames = names;
                    return;
               }
               names[index] = AladinUtils.formatRunId(modelIds[index], resources);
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

     public String[] getModelIds() {
          return this.modelIds;
     }
     public String[] getModelNames() {
          return this.modelNames;
     }
     public String getModelId() {
          return this.modelId;
     }
     public String getModelName() {
          return this.modelName;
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
      * modelName is recomputed on every call, so it always matches the latest id.
      */
     public void setModelId(String modelId) {
          this.modelId = modelId;
               Resources resources = getResources();
          this.modelName = AladinUtils.formatRunId(modelId, resources);
     }

}
