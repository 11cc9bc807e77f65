/*
 * Rate-the-app dialog that loads its layout and finds its views. It reads a stored first-time
 * counter from default preferences and wires its four controls to separate listeners. The rating
 * bar goes to RatingBarTextListener, "not now" to DialogDismissClickListener, share to
 * ShareClickListener and OK to RateAppClickListener. Each listener gets this dialog and reads its
 * public fields. Creating the dialog also logs an analytics event.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.smartvideodownloader.R;

public class RateAppDialog
extends Dialog {
    public final Context context;
    /**
     * Read once at construction from the "firsttime" key, default 0; RateAppClickListener uses it
     * to decide whether to store an update.
     */
    public int firstTime;
    public FirebaseAnalytics mFirebaseAnalytics;
    public SharedPreferences prefs;
    public TextView shareText;
    public RatingBar ratingBar;
    public TextView notText;
    public TextView okText;
    public TextView reviewText;
    /**
     * Five labels for the five rating levels, used by the review text.
     */
    public String[] ratingLabels = new String[]{"Bad", "Not Good", "Okay", "Very Good", "Grate !!!"};

    public RateAppDialog(Context context) {
        super(context);
        this.context = context;
        this.setContentView(R.layout.rate_us);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.firstTime = this.prefs.getInt("firsttime", 0);
        this.ratingBar = (RatingBar)this.findViewById(R.id.rating_1);
        this.notText = (TextView)this.findViewById(R.id.tv_not);
        this.okText = (TextView)this.findViewById(R.id.tv_ok);
        this.shareText = (TextView)this.findViewById(R.id.tv_share);
        this.reviewText = (TextView)this.findViewById(R.id.tv_review);
        // The dialog starts on the third label, "Okay", beside a starting rating of 3 stars.
        this.reviewText.setText(this.ratingLabels[2]);
        this.ratingBar.setRating(3.0f);
        // Listeners are attached after all views are found, since each one reads those views
        // through this dialog.
        this.ratingBar.setOnRatingBarChangeListener(new RatingBarTextListener(this));
        this.notText.setOnClickListener(new DialogDismissClickListener(this));
        this.shareText.setOnClickListener(new ShareClickListener(this));
        this.okText.setOnClickListener(new RateAppClickListener(this));
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // The event is logged with an empty bundle each time a dialog is constructed, whether or
        // not it is shown.
        this.mFirebaseAnalytics.logEvent("vd_Dialog_RateApp", bundle);
    }
}
