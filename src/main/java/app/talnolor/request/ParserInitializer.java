/*
 * Zero-argument function whose invoke returns a new ReservedHolder on every call; EvvoBexRequests
 * passes the shared INSTANCE to UiHelpers.lazy.
 */
package app.talnolor.request;

import app.talnolor.parse.ReservedHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ParserInitializer extends Lambda<ReservedHolder> implements Function0<ReservedHolder> {
   public static final ParserInitializer INSTANCE = new ParserInitializer();

   @Override
   public ReservedHolder invoke() {
      return new ReservedHolder();
   }

   public ParserInitializer() {
      // Arity 0 matches the no-argument invoke.
      super(0);
   }
}
