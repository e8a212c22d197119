/*
 * Holds one value and a registry of observer wrappers keyed by observer, and delivers the value on
 * the main thread only. g bumps the version counter f, stores the value in d and runs the dispatch
 * loop c, which hands the value through b to every wrapper whose recorded version is behind. The
 * flags g and h let a new value set during a dispatch restart the pass instead of starting a
 * nested one. f removes an observer's wrapper and calls i() and h(false) on it.
 */
package androidx.lifecycle;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.internal.SafeIterableMap;

import java.util.Iterator;
import java.util.Map;

public class MutableLiveData {
   static final Object i = new Object();
   private boolean g;
   private boolean h;
   final Object a = new Object();
   private SafeIterableMap b = new SafeIterableMap();
   int c = 0;
   private volatile Object d;
   /**
    * Chained assignment: both d and e start as the shared sentinel i, so "no value yet" can be
    * told apart from a real null.
    */
   volatile Object e = d = i;
   private int f = -1;

   /**
    * With a non-null wrapper only that one is served on the first pass; a restarted pass covers
    * all wrappers. If g shows a dispatch already running, h is set so the running loop starts over
    * rather than recursing.
    */
   void c(LiveData$ObserverWrapper wrapper) {
      if(this.g) {
         this.h = true;
      } else {
         this.g = true;

         do {
            this.h = false;
            if(wrapper != null) {
               this.b(wrapper);
               wrapper = null;
            } else {
               Iterator iterator = this.b.d();

               while(iterator.hasNext()) {
                  this.b((LiveData$ObserverWrapper)((Map.Entry)iterator.next()).getValue());
                  // A restart request from a nested call ends this pass early; the do-while then
                  // begins a fresh full pass.
                  if(this.h) {
                     break;
                  }
               }
            }
         } while(this.h);

         this.g = false;
      }
   }

   public void f(Observer observer) {
      a("removeObserver");
      LiveData$ObserverWrapper wrapper = (LiveData$ObserverWrapper)this.b.remove(observer);
      if(wrapper != null) {
         wrapper.i();
         wrapper.h(false);
      }

   }

   /**
    * f starts at -1, so the first call makes the version 0; a wrapper with version -1 then
    * receives the value once and records 0.
    */
   public void g(Object value) {
      a("setValue");
      ++this.f;
      this.d = value;
      this.c((LiveData$ObserverWrapper)null);
   }

   private static void a(String methodName) {
      if(!ArchTaskExecutor.getInstance().isMainThread()) {
         throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
      }
   }

   /**
    * Skips wrappers whose b is false and calls h(false) on those whose j() is false; otherwise it
    * delivers d only if the wrapper's version is behind. For example, with f = 3 and wrapper.c = 3
    * nothing is sent, which stops double delivery during a restarted pass.
    */
   private void b(LiveData$ObserverWrapper wrapper) {
      if(wrapper.b) {
         if(!wrapper.j()) {
            wrapper.h(false);
         } else {
            int lastVersion = wrapper.c;
            int version = this.f;
            if(lastVersion >= version) {
               return;
            }

            wrapper.c = version;
            wrapper.a.a(this.d);
         }
      }

   }

   protected void d() {
   }

   protected void e() {
   }
}
