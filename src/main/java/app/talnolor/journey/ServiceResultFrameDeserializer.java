/*
 * Turns a JSON service result frame into an HCIServiceResultFrame field by field and leaves any
 * absent key unset. The res payload is parsed into a class named after meth, so one frame type can
 * carry the result of any service.
 */
package app.talnolor.journey;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Liest einen HCIServiceResultFrame; die Klasse des Ergebnisses ergibt sich aus "meth".
 */
public class ServiceResultFrameDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
        JsonObject json = jsonElement.getAsJsonObject();

        HCIServiceResultFrame result = new HCIServiceResultFrame();

        JsonElement value = json.get("id");
        if (value != null) {
            result.setId(value.getAsString());
        }

        value = json.get("err");
        if (value != null) {
            result.setErr(HCIServiceError.fromValue(value.getAsString()));
        }

        value = json.get("errTxt");
        if (value != null) {
            result.setErrTxt(value.getAsString());
        }

        // nicht in Model
        value = json.get("errTxtOut");
        if (value != null) {
            try {
                // The setter is looked up by reflection. If HCIServiceResultFrame has no such
                // method, errTxtOut is silently dropped.
                final Method setErrTxtOut = HCIServiceResultFrame.class.getMethod("setErrTxtOut", String.class);
                setErrTxtOut.invoke(result, value.getAsString());
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            }
        }

        value = json.get("meth");
        if (value != null) {
            result.setMeth(HCIServiceMethod.fromValue(value.getAsString()));

            // Every "Subscription" in the name is shortened to "Subscr" before the class lookup.
            // For example, meth "JourneyDetails" resolves to HCIServiceResult_JourneyDetails in
            // the package of HCIServiceResult.
            final String methValueString = value.getAsString().replace("Subscription", "Subscr");

            HCIServiceResult parsedResult;
            try {
                final JsonObject resNode = json.getAsJsonObject("res");
                // get fully-qualified result class name
                Class<?> resultClass = Class.forName(HCIServiceResult.class.getName() + "_" + methValueString);
                // An absent res yields a null result. A missing class, a res that is not an
                // object, or a parse failure is logged and also leaves res null.
                parsedResult = (HCIServiceResult) context.deserialize(resNode, resultClass);
            } catch (Exception e) {
                Log.e(ServiceResultFrameDeserializer.class.getSimpleName(), e.getClass() + " on deserializing HCIServiceResult_" + methValueString, e);
                // null - not present
                parsedResult = null;
            }
            result.setRes(parsedResult);
        }

        return result;
    }
}
