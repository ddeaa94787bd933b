/*
 * Process-wide registry for the IAliPay and IWeiXinPay implementations; each getter returns null
 * until its setter has been called.
 */
package pay.lizhifm.dorvinia.com.core;

public final class PayManager {

	private static final PayManager instance = new PayManager();

	public static PayManager getInstance() {
		return instance;
	}

	private IAliPay aliPay;

	private IWeiXinPay weiXinPay;

	private PayManager() {
	}

	public IAliPay getAliPay() {
		return aliPay;
	}

	public void setAliPay(IAliPay aliPay) {
		this.aliPay = aliPay;
	}

	public IWeiXinPay getWeiXinPay() {
		return weiXinPay;
	}

	public void setWeiXinPay(IWeiXinPay weiXinPay) {
		this.weiXinPay = weiXinPay;
	}
}
