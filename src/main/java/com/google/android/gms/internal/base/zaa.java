/*
 * Base for Binder client proxies. c0 hands out a Parcel already stamped with the interface token
 * b; a subclass writes its arguments into it and passes it to d0, which sends it over the binder a
 * under a transaction code and returns the reply.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa implements IInterface{
   private final IBinder a;
   private final String b;

   protected zaa(IBinder binder, String descriptor) {
      this.a = binder;
      this.b = descriptor;
   }

   public IBinder asBinder() {
      return this.a;
   }

   protected final Parcel c0() {
      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(this.b);
      return parcel;
   }

   /**
    * The data parcel is always recycled here, so the caller must not reuse it. Flag 0 makes a
    * blocking two-way call, and readException rethrows any exception the remote side wrote. On
    * success the caller owns the reply and must recycle it; on a RuntimeException the reply is
    * recycled before rethrowing.
    */
   protected final Parcel d0(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();

      try {
         this.a.transact(code, data, reply, 0);
         reply.readException();
      } catch (RuntimeException e) {
         reply.recycle();
         throw e;
      } finally {
         data.recycle();
      }

      return reply;
   }
}
