// Stand-in for the China Telecom one-tap login SDK (cn.com.chinatelecom), which no registry serves; it never signs in by itself.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
