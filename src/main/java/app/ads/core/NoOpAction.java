package app.ads.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A shared singleton. invoke() runs the empty doNothing and returns Unit.INSTANCE.
 */
final class NoOpAction extends Lambda<Unit> implements Function0<Unit>   {
	  public static final NoOpAction INSTANCE=new NoOpAction();
	  NoOpAction(){ super(0); }
  public final void doNothing() { ; }


    @Override
    public Unit invoke() {
        doNothing();
        return Unit.INSTANCE;
    }
}
