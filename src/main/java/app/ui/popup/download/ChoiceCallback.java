package app.ui.popup.download;

import com.drasavik.smartvideodownloader.ui.popup.DownloadList_Dialog2;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * True calls onAccepted with the captured list and false calls dismiss(). A null or non-Boolean value
 * throws inside the try and is only printed.
 */
public class ChoiceCallback implements Consumer<Object> {
    public final DownloadList_Dialog2 dialog;
    public final List list;

    public ChoiceCallback(DownloadList_Dialog2 dialog, List list) {
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public final void accept(Object result) {
        try {
            DownloadList_Dialog2 dialog = this.dialog;
            List list = this.list;
            boolean booleanValue = ((Boolean) result).booleanValue();
            if (booleanValue) {
                dialog.onAccepted(list);
            } else {
                dialog.dismiss();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
