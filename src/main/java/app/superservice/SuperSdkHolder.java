package app.superservice;

public abstract class SuperSdkHolder {
    /** The one SuperSdk of the process, created when this class loads. */
    public static final SuperSdk instance = new SuperSdk();
}
