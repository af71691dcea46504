package app.ads.core;

import j.a0.b.a;
import util.arrays.j_2;

/**
 * A shared singleton. a() runs the empty invoke and returns j.u.a.
 */
final class NoOpAction extends j_2 implements a   {
	  public static final NoOpAction INSTANCE=new NoOpAction();
	  NoOpAction(){ super(0); }
  public final void invoke() { ; }


    @Override
    public Object a() {
        invoke();
        return j.u.a;
    }
}
