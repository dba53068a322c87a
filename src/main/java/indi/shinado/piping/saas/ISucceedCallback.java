package indi.shinado.piping.saas;

public interface ISucceedCallback {

    /**
     * @param msg the object id of the saved row
     */
    void onSucceed(String msg);

    void onFail(String msg);
}
