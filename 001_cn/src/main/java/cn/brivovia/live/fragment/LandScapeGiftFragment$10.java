package cn.brivovia.live.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Click handler for a preset count key. It clears every highlight, then highlights this key.
 */
class LandScapeGiftFragment$10 implements View.OnClickListener {
    final LandScapeGiftFragment this$0;
    final TextView val$textGiftNumber;

    LandScapeGiftFragment$10(LandScapeGiftFragment this$0, TextView textView) {
        this.this$0 = this$0;
        this.val$textGiftNumber = textView;
    }

    public void onClick(View v) {
        this.this$0.setTextViewDefault();
        this.val$textGiftNumber.setSelected(true);
        // The tag is turned into a string by concatenation, so a null tag becomes "null".
        String numberItem = v.getTag() + "";
        // This one tag value opens the digit keyboard, with a centred toast, instead of setting
        // the count.
        if (numberItem.equals("\u5176\u5b83")) {
            Toast toast = Toast.makeText(this.this$0.getContext(), this.this$0.getString(2131559596), 0);
            // 17 is Gravity.CENTER.
            toast.setGravity(17, 0, 0);
            toast.show();
            this.this$0.showCustomNumber();
            return;
        }
        this.this$0.btnSelectGiftNumber.setText(numberItem);
    }
}
