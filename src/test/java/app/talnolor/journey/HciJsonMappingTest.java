/*
 * Builds a Gson parser set up as the class Javadoc describes and runs location-match JSON through
 * it in both directions. locMatchRequest builds the smallest request: one LOC_MATCH frame whose
 * input is a type-S location in field S. The tests check the written request, the result read back
 * with its model defaults, the leaving-out of empty lists and of fields from other extensions, and
 * how enums and unknown methods are read.
 */
package app.talnolor.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.aggregation.json.EnumValueTypeAdapterFactory;
import app.aggregation.json.ExtensionExclusionStrategy;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.talnolor.hci.model.HCIExtension;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationField;
import de.talnolor.hci.model.HCILocationInput;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_LocMatch;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_LocMatch;

import java.util.Collection;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's JSON: a request written from the HCI model and a response read into it, with the
 * Gson setup of HciClient.createParser (result frames by method, enums by their EnumValue, empty
 * lists left out, fields of other extensions left out).
 */
@RunWith(RobolectricTestRunner.class)
public class HciJsonMappingTest {

    /**
     * With a null extension, extension-only fields such as dts are left out. With DB_R_19_12_A's
     * value, they are written.
     */
    private static Gson parser(String extension) {
        GsonBuilder re = new GsonBuilder();
        // Picks the class of each frame's res by its meth.
        re.registerTypeAdapter(HCIServiceResultFrame.class, new ServiceResultFrameDeserializer());
        // Registered for the whole Collection hierarchy so that every list type in the model goes
        // through CollectionSerializer, which leaves empty ones out.
        re.registerTypeHierarchyAdapter(Collection.class, new CollectionSerializer());
        re.registerTypeAdapterFactory(new EnumValueTypeAdapterFactory());
        // Without this, Gson would write characters such as "=" in lids as Unicode escapes.
        re.disableHtmlEscaping();
        re.setExclusionStrategies(new ExtensionExclusionStrategy(extension));
        return re.create();
    }

    private static HCIRequest locMatchRequest(String name) {
        HCILocation loc = new HCILocation();
        loc.setName(name);
        loc.setType(HCILocationType.S);
        HCILocationInput input = new HCILocationInput();
        input.loc = loc;
        input.field = HCILocationField.S;
        HCIServiceRequest_LocMatch match = new HCIServiceRequest_LocMatch();
        match.setInput(input);
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        frame.setMeth(HCIServiceMethod.LOC_MATCH);
        frame.setReq(match);
        HCIRequest request = new HCIRequest();
        request.setLang("deu");
        request.setSvcReqL(Collections.singletonList(frame));
        return request;
    }

    @Test
    public void locationMatchIsWrittenAndItsResultRead() {
        Gson gson = parser(null);
        String json = gson.toJson(locMatchRequest("Hauptbahnhof"));
        // "LocMatch" is the enum's server value, not the constant name LOC_MATCH, so the factory
        // also writes enums.
        assertTrue(json, json.contains("\"meth\":\"LocMatch\""));
        assertTrue(json, json.contains("\"name\":\"Hauptbahnhof\",\"type\":\"S\""));
        assertTrue(json, json.contains("\"field\":\"S\""));
        // getProducts is never set in locMatchRequest, so this is a model default that gets
        // written out.
        assertTrue(json, json.contains("\"getProducts\":true"));

        String response = "{\"lang\":\"deu\",\"svcResL\":[{\"meth\":\"LocMatch\",\"err\":\"OK\",\"res\":"
                + "{\"match\":{\"locL\":[{\"lid\":\"A=1@O=Hauptbahnhof@\",\"type\":\"S\",\"name\":\"Hauptbahnhof\","
                + "\"extId\":\"8000105\",\"crd\":{\"x\":8663785,\"y\":50107149},\"pRefL\":[0,2]}]}}}]}";
        HCIResult result = gson.fromJson(response, HCIResult.class);
        HCIServiceResultFrame frame = result.getSvcResL().get(0);
        assertEquals(HCIServiceError.OK, frame.getErr());
        // This cast holds only because the deserializer chose the result class from "LocMatch".
        HCILocation location = ((HCIServiceResult_LocMatch) frame.getRes()).getMatch().getLocL().get(0);
        assertEquals("A=1@O=Hauptbahnhof@", location.getLid());
        assertEquals(HCILocationType.S, location.getType());
        assertEquals(Integer.valueOf(50107149), location.getCrd().getY());
        assertEquals(2, location.getPRefL().size());
        // defaults of the model stay where the server leaves a field out
        assertTrue(location.getIsRoutable());
    }

    @Test
    public void emptyListsAndFieldsOfOtherExtensionsAreLeftOut() {
        String json = parser(null).toJson(locMatchRequest("A"));
        // the location's empty lists (msgL, pRefL...) are not written as []
        assertFalse(json, json.contains("[]"));
        // dts belongs to the DB extensions only
        assertFalse(json, json.contains("\"dts\""));

        String withExtension = parser(HCIExtension.DB_R_19_12_A.value).toJson(locMatchRequest("A"));
        // The extension's dts field is written with its model default once its extension is passed
        // in.
        assertTrue(withExtension, withExtension.contains("\"dts\":\"GS\""));
    }

    @Test
    public void enumsAreReadByTheirServerValueAndUnknownValuesGiveNull() {
        Gson gson = parser(null);
        // An enum is written as its quoted server value, and the same string reads back to the
        // constant.
        assertEquals("\"DB.R19.12.a\"", gson.toJson(HCIExtension.DB_R_19_12_A));
        assertEquals(HCIExtension.DB_R_19_12_A, gson.fromJson("\"DB.R19.12.a\"", HCIExtension.class));
        // An unknown value reads as null instead of throwing.
        assertNull(gson.fromJson("\"NO_SUCH_VALUE\"", HCILocationType.class));

        // a result frame of a method the model has no result class for keeps the frame, without res
        HCIResult result = gson.fromJson("{\"svcResL\":[{\"meth\":\"FeedbackMail\",\"err\":\"OK\",\"res\":{}}]}", HCIResult.class);
        // "FeedbackMail" still gives a frame in the list, but its res stays null.
        assertNull(result.getSvcResL().get(0).getRes());
    }
}
