package cn.brivovia.live.fragment.personal.anchor.certification;

import android.os.Handler;
import android.os.Message;

/**
 * Callback of the fragment's UI handler; handles no messages.
 */
class UiHandlerCallback implements Handler.Callback {

    final CertifyStepInfoFragment fragment;

    UiHandlerCallback(CertifyStepInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(final Message msg) {
        // Returning false leaves the message unhandled here, so the Handler falls back to its own
        // handleMessage.
        return false;
    }

}
