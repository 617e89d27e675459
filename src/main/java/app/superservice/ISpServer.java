package app.superservice;

import android.os.IInterface;

/** The super-process service (ServiceManager name sps_rms, descriptor com.vivo.common.SpServer). */
public interface ISpServer extends IInterface {
}
