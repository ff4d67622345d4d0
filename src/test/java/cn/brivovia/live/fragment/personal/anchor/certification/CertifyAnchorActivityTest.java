/*
 * Drives the anchor certification activity under Robolectric through its mobile-code step, its
 * Alipay step and its completion step. It then checks the result on screen and again through
 * LiveClientApi. The second test checks two refusals: a wrong code leaves the mobile step in place
 * with an error toast, and an Alipay account the server reports as lacking real-name certification
 * is shown in place of moving on. Each test builds its own activity.
 */
package cn.brivovia.live.fragment.personal.anchor.certification;

import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.call;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.shown;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.tap;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.type;
import static cn.brivovia.live.fragment.personal.anchor.AnchorCentre.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.fragment.personal.anchor.AnchorCentre;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CertifyAnchorActivityTest {
    /**
     * The rule is built with 2005. The phone tips below must end in 13900002005 and the basic info
     * is read back for "2005", so changing the number here means changing those checks too.
     */
    @Rule
    public final AnchorCentre.Session session = new AnchorCentre.Session(2005);

    @Test
    public void certificationPassesThroughTheAlipayAuth() throws Exception {
        final CertifyAnchorActivity activity = Robolectric.buildActivity(CertifyAnchorActivity.class).setup().get();
        final TextView tips = (TextView) activity.findViewById(R.id.tv_certify_tips);
        // The code is typed only after the tips line ends with the number, so the mobile step has
        // loaded before the next tap.
        until(() -> tips.getText().toString().endsWith("13900002005"));
        type(activity, R.id.input_code, "123456");
        tap(activity, R.id.btn_next);
        until(() -> shown(activity) instanceof CertifyStepAlipayFragment);

        tap(activity, R.id.btn_next);
        until(() -> shown(activity) instanceof CertifyStepCompleteFragment);
        // Seeing the completion fragment is not enough; the end marker of the step bar must also
        // be selected.
        assertTrue(activity.findViewById(R.id.text_certify_step_end).isSelected());

        // Reads the anchor's info back from the server, so the test covers the saved state and not
        // only the pages. The check is that isCertified is 2 and that the account starts with
        // "alipay-".
        JsonObject info = call(cb -> LiveClientApi.getAnchorBasicInfo("test", "2005", cb)).getAsJsonObject();
        assertEquals(2, info.get("isCertified").getAsInt());
        assertTrue(info.get("account").getAsString().startsWith("alipay-"));
    }

    @Test
    public void aWrongCodeAndAnAccountWithoutRealNameAreRefused() throws Exception {
        final CertifyAnchorActivity activity = Robolectric.buildActivity(CertifyAnchorActivity.class).setup().get();
        final TextView tips = (TextView) activity.findViewById(R.id.tv_certify_tips);
        until(() -> tips.getText().toString().endsWith("13900002005"));
        // 654321 differs from the 123456 accepted above, so the code error toast appears and the
        // mobile step stays shown.
        type(activity, R.id.input_code, "654321");
        tap(activity, R.id.btn_next);
        until(() -> activity.getString(R.string.tip_apply_anchor_code_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(activity) instanceof CertifyStepMobileFragment);

        // Moves straight to the Alipay step after the failed code, so the refusal of this account
        // is tested on its own.
        activity.showStepAlipayFragment();
        until(() -> shown(activity) instanceof CertifyStepAlipayFragment);
        tap(activity, R.id.btn_next);
        // On refusal the no-real-name block becomes visible. The server's message is put into
        // input_alipay and the next button is relabelled with btn_anchor_alipay_other.
        until(() -> activity.findViewById(R.id.ll_alipay_no_realname).getVisibility() == View.VISIBLE);
        assertEquals("no real-name certification", ((TextView) activity.findViewById(R.id.input_alipay)).getText().toString());
        assertEquals(activity.getString(R.string.btn_anchor_alipay_other), ((TextView) activity.findViewById(R.id.btn_next)).getText().toString());
    }
}
