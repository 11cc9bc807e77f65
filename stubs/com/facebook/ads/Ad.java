// Stand-in for the Facebook Audience Network SDK (not served): any ad, as handed to the
// listener callbacks (the app compares it with the ad it holds).
package com.facebook.ads;

public interface Ad {
}
