/*
 * Request builder that hands version, language, authentication, configuration and client to the
 * base builder with a null final argument. It also keeps a lazy parser holder whose value comes
 * from ParserInitializer.INSTANCE.
 */
package app.talnolor.request;

import app.format.UiHelpers;
import app.util.Flags;
import app.util.PlaceInfo;
import app.util.TextInfo;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class EvvoBexRequests extends BaseRequestBuilder {
   // Property metadata of the lazily created parser
   public static final KProperty[] PROPERTIES = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EvvoBexRequests.class), "parserRef", "getParserRef()Lde/talnolor/hci/parser/HciEvvoBexParser;"))};
   /**
    * The delegate wraps ParserInitializer.INSTANCE, whose invoke creates the ReservedHolder.
    */
   public final Lazy parserRef$delegate = UiHelpers.lazy(ParserInitializer.INSTANCE);

   public EvvoBexRequests(String version, String language, TextInfo authentication, Flags configuration, PlaceInfo client) {
      super(version, language, authentication, configuration, client, null);
   }
}
