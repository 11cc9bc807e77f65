/*
 * Shows a word for the rate dialog's current star rating, choosing one of five ratingLabels by
 * rounding the rating to the nearest whole star.
 */
package app.listeners;

import android.widget.RatingBar;

public class RatingBarTextListener implements RatingBar.OnRatingBarChangeListener {
    public final RateAppDialog dialog;
    public RatingBarTextListener(RateAppDialog rateAppDialog) {
        this.dialog=rateAppDialog;
    }
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        RateAppDialog rDialog=this.dialog;
        double value=rating;
        // Zero clears the text. For example, 2.5 falls in [2.5, 3.5) and shows ratingLabels[2].
        if(value==0.0d){
            rDialog.reviewText.setText("");
        }else if(value<1.5d && value>=0.5d){
            rDialog.reviewText.setText(dialog.ratingLabels[0]);
        }else if(value<2.5d && value>=1.5d){
            rDialog.reviewText.setText(dialog.ratingLabels[1]);
        }else if(value<3.5d && value>=2.5d){
            rDialog.reviewText.setText(dialog.ratingLabels[2]);
        }
        else if(value<4.5d && value>=3.5d){
            rDialog.reviewText.setText(dialog.ratingLabels[3]);
        }
        else{
            rDialog.reviewText.setText(dialog.ratingLabels[4]);
        }
    }
}
