/*
 * Receives the first-launch response, rewrites it from flags in stored preferences and publishes
 * it as app.firstInfo.
 */
package app.base;

import com.drasavik.smartvideodownloader.base.Base_App;
import com.drasavik.smartvideodownloader.entity.FirstInfo;

import app.mvp.BaseView;
import app.util.NetUtils;

public class FirstLaunchCallback extends RxPresenter<FirstInfo.DataDTO> {

    public final Base_App app;

    public FirstLaunchCallback(Base_App app, BaseView view) {
        // The base gets a null view, so the inherited loading, dismiss and error-toast calls do
        // nothing.
        super(null);
        this.app = app;
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
    }

    @Override
    public void onNext(Object o) {
        // Overrides onNext itself, so the base onResult and onSuccess chain is bypassed.
        FirstInfo.DataDTO response = (FirstInfo.DataDTO) o;

        if (!NetUtils.getBoolean(app, "FIRST_LUNCH2", false)) {
            NetUtils.put(app, "FIRST_LUNCH2", true);
        }

        // A media type of 2 is latched as MUMA_A and from then on forces media type 2 and
        // ad_review 1 on every later response.
        if (response.getMedia_type() == 2) {
            NetUtils.put(app, "MUMA_A", true);
        }

        if (NetUtils.getBoolean(app, "MUMA", false)) {
            response.setMumaData();
        }

        if (NetUtils.getBoolean(app, "MUMA_A", false)) {
            response.setMedia_type(2);
            response.setAd_review(1);
        }

        // Runs last so that a false adReviewEnabled overrides the ad_review 1 set above.
        if (!app.adReviewEnabled) {
            response.setAd_review(0);
        }

        app.firstInfo = response;
    }

}
