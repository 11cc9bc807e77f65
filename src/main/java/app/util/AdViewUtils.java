/*
 * Binding helpers for the native ad layouts of two ad libraries, plus small string builders. Each
 * helper sets text, images or visibility on views the caller already holds and returns what the
 * caller needs next, such as the body text or the views to register for clicks. Several names
 * delegate to one implementation, so a change to the shared method affects every name. The ad and
 * view arguments must be non-null, since each is used without a check.
 */
package app.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

/**
 * The app's ad-view and string helpers. Where callers know a member by more than one name, the
 * other names are kept as aliases.
 */
public class AdViewUtils {

    /** Sets the headline text and returns the ad's body. */
    public static String bindHeadline(NativeAd ad, TextView headline) {
        // Only the headline is set here; the body is returned, so the caller decides where the
        // body text goes.
        headline.setText(ad.getHeadline());
        return ad.getBody();
    }

    /** Sets the body view's visibility and returns the view. */
    public static View showBodyView(NativeAdView adView, int visibility) {
        // getBodyView returns the view registered on the NativeAdView as its body, so that
        // registration must come first; otherwise body is null and setVisibility throws.
        View body = adView.getBodyView();
        body.setVisibility(visibility);
        return body;
    }

    /**
     * Same result as showBodyView, so calls under either name behave alike.
     */
    public static View bindBody(NativeAdView adView, int visibility) {
        return showBodyView(adView, visibility);
    }

    public static View setBodyVisibility(NativeAdView adView, int visibility) {
        return showBodyView(adView, visibility);
    }

    /** Shows the ad's icon. */
    public static void bindIcon(NativeAd ad, ImageView icon, NativeAdView adView, int visibility) {
        // The drawable goes into the caller's ImageView, while the visibility is set on the view
        // registered as the ad view's icon, which can be a different view.
        icon.setImageDrawable(ad.getIcon().getDrawable());
        adView.getIconView().setVisibility(visibility);
    }

    /** Sets the call-to-action view's visibility and returns the view. */
    public static View showCallToActionView(NativeAdView adView, int visibility) {
        // Like showBodyView, this needs a call-to-action view already registered on adView.
        View callToAction = adView.getCallToActionView();
        callToAction.setVisibility(visibility);
        return callToAction;
    }

    public static View bindCallToAction(NativeAdView adView, int visibility) {
        return showCallToActionView(adView, visibility);
    }

    public static View setCallToActionVisibility(NativeAdView adView, int visibility) {
        return showCallToActionView(adView, visibility);
    }

    /** Loads with a plain request. */
    public static void loadAd(AdLoader adLoader) {
        // A request with no targeting options; each call starts a new load on the same AdLoader,
        // and its listeners receive the result.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills advertiser name, social context and sponsored label; returns whether the ad has a call
     * to action.
     */
    public static boolean bindBannerTexts(NativeBannerAd ad, TextView title, TextView body, TextView sponsored) {
        // Only text is filled here; the returned flag tells the caller whether a call-to-action
        // view is worth showing.
        title.setText(ad.getAdvertiserName());
        body.setText(ad.getAdSocialContext());
        sponsored.setText(ad.getSponsoredTranslation());
        return ad.hasCallToAction();
    }

    /**
     * Delegates to bindBannerTexts, so it fills the three texts as a side effect and returns
     * hasCallToAction().
     */
    public static boolean areViewsReady(NativeBannerAd ad, TextView title, TextView body, TextView sponsored) {
        return bindBannerTexts(ad, title, body, sponsored);
    }

    /**
     * Sets the call to action's visibility and text; returns the views to register for clicks.
     */
    public static ArrayList<View> bindCallToAction(TextView callToAction, int visibility, NativeBannerAd ad,
                                                   TextView title, TextView clickableCallToAction) {
        // The view whose visibility and text are set and the clickable view are separate
        // parameters. Only title and clickableCallToAction go into the list, so callToAction
        // itself is clickable only if it is passed as both.
        callToAction.setVisibility(visibility);
        callToAction.setText(ad.getAdCallToAction());
        // A fresh list on each call, always of size two with title first.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(title);
        clickableViews.add(clickableCallToAction);
        return clickableViews;
    }

    public static ArrayList<View> buildClickableViews(TextView callToAction, int visibility, NativeBannerAd ad,
                                                      TextView title, TextView clickableCallToAction) {
        return bindCallToAction(callToAction, visibility, ad, title, clickableCallToAction);
    }

    public static ArrayList<View> collectClickableViews(TextView callToAction, int visibility, NativeBannerAd ad,
                                                        TextView title, TextView clickableCallToAction) {
        return bindCallToAction(callToAction, visibility, ad, title, clickableCallToAction);
    }

    /** new StringBuilder(s). */
    public static StringBuilder newBuilder(String s) {
        // s becomes the starting content; a null s throws NullPointerException.
        return new StringBuilder(s);
    }

    public static StringBuilder stringBuilderOf(String s) {
        return newBuilder(s);
    }

    public static StringBuilder builder(String s) {
        return newBuilder(s);
    }

    /**
     * Appends to the caller's builder, which keeps the added text after the call. Reusing it
     * repeats the parts: builder "a" with "b" and "c" returns "abc", and a second call returns
     * "abcbc".
     */
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return appendTwo(builder, first, second);
    }

    public static String buildString(StringBuilder builder, String first, String second) {
        return appendTwo(builder, first, second);
    }

    /**
     * Same mutation and return as appendTwo, with a third part.
     */
    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static String concat(String first, String second) {
        // Plain concatenation, so a null part becomes the text "null": concat("a", null) gives
        // "anull".
        return first + second;
    }
}
