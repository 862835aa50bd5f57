/*
 * Runs quick pay from the home's tile 2 and checks it against the server's log. An order opens a
 * card screen, a card's first payment needs an SMS code sent to the entered phone, and later
 * orders offer the saved card. The helpers share one pattern: click, wait until a start is
 * recorded, then take the new screen. smsCode reads the newest code the server logged for a phone,
 * so sendCode must run before a code is typed. The second test also lists and unbinds a saved
 * card, then follows the list's result back to the order screen.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.AppDriver;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.QrCollectionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Quick pay by SMS code and the saved cards, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    /**
     * The whole log is scanned and the last match is kept, so after several sends the newest
     * six-digit code wins. If none was logged the result is null, and setText(null) leaves the
     * field empty.
     */
    private static String smsCode(String phone) throws Exception {
        String code = null;
        for (String line : AppDriver.server().log()) {
            Matcher m = Pattern.compile("SMS to " + phone + ": (\\d{6})").matcher(line);
            code = m.find() ? m.group(1) : code;
        }
        return code;
    }

    private static Activity click(final Activity screen, int id) throws Exception {
        AppDriver.drain();
        screen.findViewById(id).performClick();
        // The test waits for the started intent instead of reading it at once, because the next
        // screen may be started only after later work finishes.
        AppDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return AppDriver.next(screen);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void sendCode(Activity pay) throws Exception {
        // The toast record is cleared so that a success toast from an earlier send cannot satisfy
        // the wait below.
        ShadowToast.reset();
        pay.findViewById(R.id.bt_code).performClick();
        // The agreement box is ticked only after the code is sent; every pay click below happens
        // with it ticked.
        AppDriver.waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((CheckBox) pay.findViewById(R.id.checkbox)).setChecked(true);
    }

    /** Pays with the SMS code the server logged for the phone and returns the success screen. */
    private static Activity pay(Activity pay, String phone) throws Exception {
        // The code is read at call time, so this must follow sendCode for the same phone.
        type(pay, R.id.et_code, smsCode(phone));
        return click(pay, R.id.bt_next);
    }

    private static Activity order(Activity quick, String amount) throws Exception {
        // With no card saved for the merchant the submit opens the card-number screen; with one
        // saved it opens the saved-card screen, as the tests assert.
        type(quick, R.id.edt_qp_money, amount);
        return click(quick, R.id.btn_qp_submit);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void firstPaymentByDebitCardThenWithTheSavedCardArePaidWithTheLoggedSmsCode() throws Exception {
        Activity quick = QrCollectionTest.fromHome("13800000003", QrCollectionTest.QR_KEY, 2);
        assertEquals(QuickPayActivity.class, quick.getClass());
        Activity bank = order(quick, "100");
        assertEquals("¥100.00", text(bank, R.id.tv_pay_money));
        type(bank, R.id.et_bankNo, "6222020200000000018");
        // This debit card number leads to the debit first-payment screen, which asks for the
        // phone.
        Activity first = click(bank, R.id.bt_next);
        assertEquals(QuickPayFirstActivity.class, first.getClass());
        type(first, R.id.et_tel, "13912345678");
        sendCode(first);
        // Adding one modulo 1000000 and padding to six digits always gives a code that differs
        // from the logged one. For example 123456 gives 123457, and 999999 gives 000000.
        type(first, R.id.et_code, String.format("%06d", (Integer.parseInt(smsCode("13912345678")) + 1) % 1000000));
        first.findViewById(R.id.bt_next).performClick();
        // The wrong code is refused in an alert. The same screen is then paid with the right code.
        AppDriver.waitFor(() -> "验证码错误".equals(QrCollectionTest.dialogMessage()));
        Activity done = pay(first, "13912345678");
        assertEquals(QuickPaySuccessActivity.class, done.getClass());
        assertEquals("¥100.00", text(done, R.id.tv_pay_money));

        // The order is placed again from the same quick screen, which now finds the card saved by
        // the first payment.
        Activity second = order(quick, "50");
        assertEquals(QuickSecondActivity.class, second.getClass());
        // The saved card is shown by bank and card type with the last four digits of
        // 6222020200000000018, which are 0018.
        assertEquals("中国工商银行借记卡(0018)", text(second, R.id.tv_way));
        // A fresh code is sent for the same phone, and smsCode then takes this newest one.
        sendCode(second);
        done = pay(second, "13912345678");
        assertEquals("¥50.00", text(done, R.id.tv_pay_money));
    }

    @Test
    public void aCreditCardSavedByItsFirstPaymentIsListedAndUnbound() throws Exception {
        // A second merchant with its own key is used, so the card saved here is kept apart from
        // the first test's card.
        Activity quick = QrCollectionTest.fromHome("13800000004", "8899AABBCCDDEEFF0011223344556677", 2);
        Activity bank = order(quick, "200");
        // This card number leads to the credit first-payment screen, which also asks for the
        // expiry and CVV2 typed below.
        type(bank, R.id.et_bankNo, "6258020000000006");
        Activity credit = click(bank, R.id.bt_next);
        assertEquals(QuickCreditFirstActivity.class, credit.getClass());
        type(credit, R.id.et_valid, "0828");
        type(credit, R.id.et_cvv2, "123");
        type(credit, R.id.et_tel, "13912340000");
        sendCode(credit);
        assertEquals(QuickPaySuccessActivity.class, pay(credit, "13912340000").getClass());

        Activity second = order(quick, "30");
        second.findViewById(R.id.tv_way).performClick();
        // The intent is kept so that the list's result can later be handed back to the order
        // screen against the same request.
        Intent change = shadowOf(second).getNextStartedActivity();
        Activity list = AppDriver.open(change);
        assertEquals(QuickPayBankListActivity.class, list.getClass());
        final RecyclerView cards = (RecyclerView) list.findViewById(R.id.rv_bankList);
        // The list fills asynchronously. Exactly one entry means only the card saved above is
        // listed.
        AppDriver.waitFor(() -> cards.getAdapter().getItemCount() == 1);
        // Lets the RecyclerView lay itself out so that a view holder exists for position 0.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(0);
        assertTrue(AppDriver.texts(card.itemView).contains("招商银行  信用卡"));
        card.itemView.findViewById(R.id.iv_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unbinding first asks for confirmation in an alert; the positive button sends the
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The adapter is emptied once the server's success toast has appeared.
        assertEquals(0, cards.getAdapter().getItemCount());

        list.findViewById(R.id.button_back).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        AppDriver.drain();
        // The list's own result code is handed to the order screen. Left with no saved card, that
        // screen moves on to the card-entry screen.
        shadowOf(second).receiveResult(change, shadowOf(list).getResultCode(), null);
        assertEquals(QuickPayBankActivity.class, AppDriver.next(second).getClass());
    }
}
