/*
 * Confirm handler of the login tips dialog. It dismisses the dialog, then opens
 * PersonalLoginFragment through the framework navigator, passing the saved login type under
 * "uc_login_type", which is 1 when none was stored.
 */
package cn.brivovia.live.business.account;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.core.FrameworkFacade;
import cn.brivovia.live.view.widget.EffectDialog;
import cn.brivovia.live.fragment.personal.login.PersonalLoginFragment;

final class LoginDialogClickListener implements View.OnClickListener {

	final EffectDialog dialog;

	LoginDialogClickListener(EffectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		int loginType = UserPrefs.getInstance().getLoginType();
		Bundle bundle = new Bundle();
		bundle.putInt("uc_login_type", loginType);
		FrameworkFacade.getInstance().getNavigator().startFragment(
				PersonalLoginFragment.class.getName(), bundle);
	}
}
