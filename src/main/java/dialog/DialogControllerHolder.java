/*
 * Mutable holder for one ScrollPresenter, null until a caller assigns it.
 */
package dialog;

import fastscroll.ScrollPresenter;

public final class DialogControllerHolder {

    public ScrollPresenter controller;

}
