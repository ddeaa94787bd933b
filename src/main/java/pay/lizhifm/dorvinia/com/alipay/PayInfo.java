/*
 * Wraps one payment info string passed to its constructor.
 */
package pay.lizhifm.dorvinia.com.alipay;

public class PayInfo {
	private String payInfo;

	public PayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

}
