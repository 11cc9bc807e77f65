package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import l.f.b.c.e.a.k1;

/**
 * Each setter returns this so calls can be chained; every value builds up in the same instance.
 */
public final class zzc {
   public final k1 a = new k1();
   public String b;

   public final zzc zza(NetworkExtras networkExtras) {
      this.a.a(networkExtras);
      return this;
   }

   public final zzc zzb(Class<? extends MediationAdapter> adapterClass, Bundle networkExtras) {
      // The extras are keyed by the adapter's fully qualified class name, so a later call for the
      // same class replaces the earlier bundle.
      this.a.b.putBundle(adapterClass.getName(), networkExtras);
      return this;
   }

   public final zzc zzc(Class<? extends CustomEvent> customEventClass, Bundle customEventExtras) {
      this.a.b(customEventClass, customEventExtras);
      return this;
   }

   public final zzc zzd(String query) {
      this.b = query;
      return this;
   }
}
