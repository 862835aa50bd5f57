/*
 * Click handler for one key of an amount keypad, editing a TextView that shows an amount such as
 * ￥349.98. Key 11 resets it to ￥0.00 and key 12 removes the last digit. Keys 13 and 0 to 9 shift
 * the value left, but only while the amount is below 100000.
 */
package com.jalvetra.pay.ysbmpos.amount;

import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AmountSetAction implements View.OnClickListener {
	private TextView amount;
	private int num;

	public AmountSetAction(TextView amount, int num) {
		this.amount = amount;
		this.num = num;
	}

	@Override
	public void onClick(View v) {
		// 11代表C
		// 12代表←
		// 13代表.
		if (num == 11) {
			String curAmount = "";
			curAmount = "￥0.00";
			amount.setText(curAmount);
		} else {
			// #amount.getText = ￥349.98
			String money = amount.getText().toString().replace("￥", "");
			BigDecimal dec = new BigDecimal(money);
			if (num == 12) {
				// Dividing by ten and truncating drops the last cent digit: 349.98 becomes 34.998,
				// then 34.99.
				dec = dec.divide(BigDecimal.valueOf(10)).setScale(2,
						RoundingMode.DOWN);
				amount.setText("￥" + dec.toString());
			} else if (dec.compareTo(BigDecimal.valueOf(100000)) <= -1) {
				if (num == 13) {
					// Each of these two blocks multiplies by ten, so together they move the amount
					// two places left: 3.49 becomes 349.00.
					dec = dec.multiply(BigDecimal.valueOf(1000))
							.add(BigDecimal.valueOf(0))
							.divide(BigDecimal.valueOf(100))
							.setScale(2, RoundingMode.HALF_UP);
					dec = dec.multiply(BigDecimal.valueOf(1000))
							.add(BigDecimal.valueOf(0))
							.divide(BigDecimal.valueOf(100))
							.setScale(2, RoundingMode.HALF_UP);
					amount.setText("￥" + dec.toString());
				} else {
					// A digit enters at the cent end: 34.99 with key 5 gives 34990 + 5 = 34995,
					// and 34995 divided by 100 is 349.95.
					dec = dec.multiply(BigDecimal.valueOf(1000))
							.add(BigDecimal.valueOf(num))
							.divide(BigDecimal.valueOf(100))
							.setScale(2, RoundingMode.HALF_UP);
					amount.setText("￥" + dec.toString());
				}
			}
		}

	}
}
