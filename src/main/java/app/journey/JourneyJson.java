/*
 * Converts journey connections to and from JSON with Gson. toJson writes each connection property
 * under a short key. Nested values go through a shared Gson whose adapters gson() registers once,
 * and sections and messages are written as arrays in index order. fromJson parses the text and
 * hands the root object to JsonConnection. The adapters write the app.push interface types and
 * read them back as the concrete classes in app.journey.data, so a round trip returns different
 * implementation classes. Generic Holder and IndexedList types get one adapter pair per type
 * argument, chained so that a list adapter hands each element to its matching holder adapter.
 */
package app.journey;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import app.journey.data.Attribute;
import app.journey.data.SimpleMessage;
import app.journey.data.DisplayStyle;
import app.journey.data.SimpleIcon;
import app.journey.data.MutableLineStyle;
import app.journey.data.RouteSection;
import app.journey.data.SectionKey;
import app.journey.data.ServicePeriod;
import app.journey.data.StopLocation;
import app.journey.data.TaggedItem;
import app.journey.data.TaggedItemList;

import app.push.Connection;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.Holder;
import app.push.Icon;
import app.push.IndexedList;
import app.push.Line;
import app.push.Message;
import app.push.Position;
import app.push.RouteIdentity;
import app.push.Stop;
import app.push.StageList;
import app.push.TariffInfo;
import app.push.Transfer;
import app.push.Trip;
import app.push.TripInfo;
import app.push.ValidityPeriod;

import app.convert.ConverterUtils;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JourneyJson {

	/**
	 * Parses the whole text first. getAsJsonObject throws IllegalStateException when the root is
	 * an array or primitive. The result wraps the parsed object as is; no field is converted here.
	 */
	public static Connection fromJson(String json) {
		final JsonElement element = new JsonParser().parse(json);
		return new JsonConnection(element.getAsJsonObject());
	}

	/**
	 * Builds the tree field by field and returns it as a compact string. Typed values are passed
	 * to ctx together with their declared class, so the adapters registered in gson() handle them.
	 */
	public static String toJson(Connection connection){
		final Gson ctx = gson();
		final JsonObject jsonNode = new JsonObject();

		// Stops are not routed through Gson. A StopEvent is built for each one and its bundle is
		// attached directly.
		jsonNode.add("depSt", new StopEvent(connection.getDepartureStop()).bundle);
		jsonNode.add("arrSt", new StopEvent(connection.getArrivalStop()).bundle);
		jsonNode.add("depDate", ctx.toJsonTree(connection.getDate(), DateTime.class));
		jsonNode.addProperty("dur", Integer.valueOf(connection.getDuration()));
		jsonNode.addProperty("useableTime", Integer.valueOf(connection.getTimeOffset()));
		jsonNode.addProperty("dist", Integer.valueOf(connection.getDistance()));
		jsonNode.addProperty("trCnt", Integer.valueOf(connection.getRideTime()));
		// The operating days go through CalendarAdapter, which in turn writes its from/to dates
		// through CalendarDateAdapter.
		jsonNode.add("opDays", ctx.toJsonTree(connection.getTransport(), ValidityPeriod.class));
		jsonNode.addProperty("ecoValue", Double.valueOf(connection.getWeight()));

		// The id key is written only for a non-null id, so a reader must treat a missing "id" as
		// no id.
		if (connection.getId() != null) {
			jsonNode.addProperty("id", connection.getId());
		}

		jsonNode.add("gisType", ctx.toJsonTree(connection.getGisType(), TalnolorDataTypes.ConnectionGisType.class));
		jsonNode.addProperty("impAttrAvail", Boolean.valueOf(connection.isNoticed()));
		ConverterUtils.putString(jsonNode, "recKey", connection.getReconstructionKey());
		jsonNode.addProperty("badElIdx", Integer.valueOf(connection.getLeeway()));
		jsonNode.add("problemState", ctx.toJsonTree(connection.getProblemState(), TalnolorDataTypes.ProblemState.class));
		jsonNode.add("altState", ctx.toJsonTree(connection.getAlternatives(), TalnolorDataTypes.Alternatives.class));
		jsonNode.add("chgRating", ctx.toJsonTree(connection.getChangeRating(), TalnolorDataTypes.ChangeRating.class));
		jsonNode.addProperty("hint", Integer.valueOf(connection.getOrder()));
		jsonNode.addProperty("sotAllowed", Boolean.valueOf(connection.isFree()));
		ConverterUtils.putString(jsonNode, "checksum", connection.getNote());
		ConverterUtils.putString(jsonNode, "checksumAnyDay", connection.getNumber());
		jsonNode.add("error", ctx.toJsonTree(connection.getErrorType(), TalnolorDataTypes.ConnectionErrorType.class));
		jsonNode.add("reservationState", ctx.toJsonTree(connection.getReservationState(), TalnolorDataTypes.ReservationState.class));

		// The array is attached before it is filled. The node keeps a reference to it, so sections
		// added by the loop still appear in the output.
		final JsonArray jsonArray = new JsonArray();
		jsonNode.add("cs", jsonArray);

		// Each section must be a Trip or a Transfer. Trip is tested first, and any other subtype
		// aborts the whole conversion with IllegalStateException before a string is returned.
		for (int index = 0; index < connection.getTrainCount(); ++index) {
			final ConnectionSection connectionSection = connection.getSection(index);
			final JsonSectionBase jsonSection;

			if (connectionSection instanceof Trip) {
				jsonSection = new JsonJourneySection((Trip)connectionSection);
			} else {
				if (!(connectionSection instanceof Transfer)) {
					throw new IllegalStateException("Unknown ConSection subtype");
				}

				jsonSection = new JsonIvSection((Transfer)connectionSection);
			}

			jsonArray.add(jsonSection.json);
		}

		final JsonArray messageArray = new JsonArray();
		jsonNode.add("msg", messageArray);

		// Messages are serialized with Message.class as the declared type, so MessageAdapter
		// writes each one.
		for (int index = 0; index < connection.getMessageCount(); ++index) {
			messageArray.add(ctx.toJsonTree(connection.getMessage(index), Message.class));
		}

		return jsonNode.toString();
	}


	/**
	 * This is shared static state, null until the first gson() call. Adapters call gson() while
	 * they serialize, so whatever instance is stored here is the one every nested icon conversion
	 * uses.
	 */
	public static Gson cachedGson;

	// Lazily builds the shared Gson instance with all type adapters registered.
	public static Gson gson() {
		// The adapters below are registered for exact types. With registerTypeAdapter, Gson
		// applies an adapter only when the requested type equals the registered one and not to
		// subclasses. That is why callers pass explicit classes such as DateTime.class rather than
		// relying on runtime types.
		if (cachedGson != null) {
			return cachedGson;
		}

		final GsonBuilder builtGson = new GsonBuilder();
		builtGson.registerTypeAdapter(DateTime.class, new CalendarDateAdapter());
		builtGson.registerTypeAdapter(ValidityPeriod.class, new CalendarAdapter());
		builtGson.registerTypeAdapter(Position.class, new RestrictionAdapter());
		builtGson.registerTypeAdapter(RouteIdentity.class, new LocationReferenceAdapter());
		builtGson.registerTypeAdapter(Location.class, new LocationAdapter());
		builtGson.registerTypeAdapter(Message.class, new MessageAdapter());
		builtGson.registerTypeAdapter(TripInfo.class, new AttributeAdapter());
		builtGson.registerTypeAdapter(Stop.class, new JourneyAdapter());
		builtGson.registerTypeAdapter(StageList.class, new JourneyFrequencyAdapter());
		builtGson.registerTypeAdapter(TariffInfo.class, new ProductStatisticsAdapter());
		builtGson.registerTypeAdapter(Icon.class, new IconAdapter());
		builtGson.registerTypeAdapter(Line.class, new LineIconAdapter());

		// The anonymous TypeToken subclass captures the full generic type, so Holder<String>,
		// Holder<ValidityPeriod> and Holder<TripInfo> get separate adapters. Each list adapter
		// receives the matching holder type. For example, an IndexedList<ValidityPeriod> goes
		// through JourneyPropertyListAdapter, then each element through
		// JourneyPropertyAdapter(ValidityPeriod.class), whose item goes through CalendarAdapter.
		final Type stringHolderType = (new TypeToken<Holder<String>>() {
		}).getType();
		builtGson.registerTypeAdapter(stringHolderType, new JourneyPropertyAdapter(String.class));

		final Type stringListType = (new TypeToken<IndexedList<String>>() {
		}).getType();
		builtGson.registerTypeAdapter(stringListType, new JourneyPropertyListAdapter(stringHolderType));

		final Type calendarHolderType = (new TypeToken<Holder<ValidityPeriod>>() {
		}).getType();
		builtGson.registerTypeAdapter(calendarHolderType, new JourneyPropertyAdapter(ValidityPeriod.class));

		final Type calendarListType = (new TypeToken<IndexedList<ValidityPeriod>>() {
		}).getType();
		builtGson.registerTypeAdapter(calendarListType, new JourneyPropertyListAdapter(calendarHolderType));

		final Type attrHolderType = (new TypeToken<Holder<TripInfo>>() {
		}).getType();
		builtGson.registerTypeAdapter(attrHolderType, new JourneyPropertyAdapter(TripInfo.class));

		final Type attrListType = (new TypeToken<IndexedList<TripInfo>>() {
		}).getType();
		builtGson.registerTypeAdapter(attrListType, new JourneyPropertyListAdapter(attrHolderType));

		// The instance is stored only after all registrations. Gson's builder does not change an
		// instance it has already created.
		cachedGson = builtGson.create();
		return cachedGson;
	}

	/**
	 * Writes an Icon as eight flat properties and reads them back into a SimpleIcon using the same
	 * keys.
	 */
	public static class IconAdapter implements JsonSerializer, JsonDeserializer {

		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) {
			if (obj instanceof Icon) {
				final Icon icon = (Icon)obj;
				final JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("res", icon.getResourceKey());
				jsonObject.addProperty("bres", icon.getShapeResource());
				jsonObject.addProperty("fg", Integer.valueOf(icon.getForegroundColor()));
				jsonObject.addProperty("bg", Integer.valueOf(icon.getBackgroundColor()));
				jsonObject.addProperty("brd", Integer.valueOf(icon.getBorderColor()));
				jsonObject.addProperty("z", Integer.valueOf(icon.getZIndex()));
				jsonObject.addProperty("sn", icon.getShortText());
				jsonObject.addProperty("ln", icon.getLongText());
				return jsonObject;
			}
			// Reached for any object that is not an Icon.
			throw new IllegalArgumentException("Error while serializing Icon.");
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
			// Each key is copied into the SimpleIcon field shown. The numeric keys pass 0 as the
			// fallback given to ConverterUtils.getInt.
			final SimpleIcon icon = new SimpleIcon();
			final JsonObject asObject = json.getAsJsonObject();
			icon.url = ConverterUtils.getString(asObject, "res");
			icon.mimeType = ConverterUtils.getString(asObject, "bres");
			icon.width = ConverterUtils.getInt(asObject, "fg", 0);
			icon.height = ConverterUtils.getInt(asObject, "bg", 0);
			icon.scale = ConverterUtils.getInt(asObject, "brd", 0);
			icon.depth = ConverterUtils.getInt(asObject, "z", 0);
			icon.description = ConverterUtils.getString(asObject, "sn");
			icon.source = ConverterUtils.getString(asObject, "ln");
			return icon;
		}
	}

	/**
	 * Writes a Line's colours, z-order, style name and its two icons, and reads them back into a
	 * MutableLineStyle.
	 */
	public static class LineIconAdapter implements JsonSerializer, JsonDeserializer {

		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) {
			if (obj instanceof Line) {
				final Line line = (Line)obj;
				final JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("fg", Integer.valueOf(line.getForegroundColor()));
				jsonObject.addProperty("bg", Integer.valueOf(line.getBackgroundColor()));
				jsonObject.addProperty("brd", Integer.valueOf(line.getBorderColor()));
				jsonObject.addProperty("z", Integer.valueOf(line.getZIndex()));
				// The enum constant name is stored, and deserialize turns it back with valueOf. A
				// renamed constant therefore makes older JSON fail with IllegalArgumentException
				// on read.
				jsonObject.addProperty("lsty", line.getLineStyle().name());
				// Nested icons go through the shared gson() rather than ctx. They still reach
				// IconAdapter because it is registered on that same instance.
				jsonObject.add("sico", gson().toJsonTree(line.getAlternateIcon(), Icon.class));
				jsonObject.add("eico", gson().toJsonTree(line.getIcon(), Icon.class));
				return jsonObject;
			}
			throw new IllegalArgumentException("Error while serializing Icon.");
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
			final MutableLineStyle style = new MutableLineStyle();
			final JsonObject asObject = json.getAsJsonObject();
			style.fgColor = ConverterUtils.getInt(asObject, "fg", 0);
			style.bgColor = ConverterUtils.getInt(asObject, "bg", 0);
			style.borderColor = ConverterUtils.getInt(asObject, "brd", 0);
			style.zIndex = ConverterUtils.getInt(asObject, "z", 0);
			final String lineStyle = ConverterUtils.getString(asObject, "lsty");
			// When "lsty" is absent, style.style keeps whatever value MutableLineStyle starts
			// with.
			if (lineStyle != null) {
				style.style = TalnolorDataTypes.LineStyle.valueOf(lineStyle);
			}
			// The icons are read back through ConverterUtils.getIcon instead of the Gson context.
			style.startIcon = ConverterUtils.getIcon(asObject, "sico");
			style.endIcon = ConverterUtils.getIcon(asObject, "eico");
			return style;
		}
	}

	/**
	 * Writes tariff data as four counters, two texts and two icons, and reads it back as a
	 * DisplayStyle.
	 */
	public static class ProductStatisticsAdapter implements JsonSerializer, JsonDeserializer {

		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) {
			if (obj instanceof TariffInfo) {
				final TariffInfo jsonPs=(TariffInfo) obj;
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("jCnt", jsonPs.getTariffZone());
				jsonObject.addProperty("jOnt", jsonPs.getTariffCount());
				jsonObject.addProperty("jCncl", jsonPs.getTariffType());
				jsonObject.addProperty("pOnt", jsonPs.getTariffPrice());
				jsonObject.addProperty("himText", jsonPs.getTariffName());
				jsonObject.add("himIcon", gson().toJsonTree(jsonPs.getTariffPriceIcon(), Icon.class));
				jsonObject.addProperty("rtText", jsonPs.getTariffNote());
				jsonObject.add("rtIcon", gson().toJsonTree(jsonPs.getTariffIcon(), Icon.class));
				return jsonObject;
			}
			throw new IllegalArgumentException("Error while serializing ProductStatistics.");
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) { 
			final DisplayStyle style = new DisplayStyle();
			final JsonObject asObject = json.getAsJsonObject();
			// The four numeric keys are required. getAsJsonPrimitive returns null for a missing
			// key, so the chained getAsInt then throws NullPointerException.
			style.top = asObject.getAsJsonPrimitive("jCnt").getAsInt();
			style.bottom = asObject.getAsJsonPrimitive("jOnt").getAsInt();
			style.left = asObject.getAsJsonPrimitive("jCncl").getAsInt();
			style.right = asObject.getAsJsonPrimitive("pOnt").getAsInt();
			// the texts are read but not kept
			ConverterUtils.getString(asObject, "himText");
			// Icons are read through ConverterUtils.getIcon under the same keys that serialize
			// wrote with gson().
			style.icon = ConverterUtils.getIcon(asObject, "himIcon");
			ConverterUtils.getString(asObject, "rtText");
			style.altIcon = ConverterUtils.getIcon(asObject, "rtIcon");
			return style;
		}
	}

	/**
	 * Writes two wait counts and an optional array of stops, and reads them back as a
	 * RouteSection.
	 */
	public static class JourneyFrequencyAdapter implements JsonSerializer, JsonDeserializer {

		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) {
			if (obj instanceof StageList) {
				final StageList frequency = (StageList)obj;
				final JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("shortWT", Integer.valueOf(frequency.getCount()));
				jsonObject.addProperty("longWT", Integer.valueOf(frequency.getIndex()));
				final List<Stop> list = frequency.getStages();
				// The "journeys" key is written only for a non-empty list. Deserialize treats a
				// missing array as empty, so a null list and an empty list both come back as an
				// empty ArrayList.
				if (list != null && list.size() > 0) {
					final JsonArray jsonArray = new JsonArray();
					jsonObject.add("journeys", jsonArray);
					for (int i = 0; i < list.size(); ++i) {
						final Stop j = list.get(i);
						// Stop.class as the declared type sends each element to JourneyAdapter.
						jsonArray.add(ctx.serialize(j, Stop.class));
					}
				}
				return jsonObject;
			}
			throw new IllegalArgumentException("Error while serializing JourneyFrequency.");
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
			final JsonObject asObject = json.getAsJsonObject();
			// Both wait values are required. If either key is missing, the chained getAsInt throws
			// NullPointerException.
			final int shortWait = asObject.getAsJsonPrimitive("shortWT").getAsInt();
			final int longWait = asObject.getAsJsonPrimitive("longWT").getAsInt();
			final JsonArray array = asObject.getAsJsonArray("journeys");
			final ArrayList<Stop> list = new ArrayList<Stop>();
			if (array != null) {
				for (int i = 0; i < array.size(); ++i) {
					// Stop.class routes each element through JourneyAdapter, so the list holds
					// JsonJourney objects.
					list.add(context.deserialize(array.get(i), Stop.class));
				}
			}
			return new RouteSection(shortWait, longWait, list);
		}
	}

	/**
	 * Both directions go through JsonJourney: writing takes its bundle, and reading wraps the
	 * object without copying fields out.
	 */
	public static class JourneyAdapter implements JsonSerializer, JsonDeserializer {

		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) {
			if (obj instanceof Stop) {
				return new JsonJourney((Stop)obj).bundle;
			}
			throw new IllegalArgumentException("Error while serializing Journey.");
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
			return new JsonJourney(json.getAsJsonObject());
		}
	}

	/**
	 * Writes an attribute's code, id and count, and reads them back as an Attribute in the order
	 * id, text, priority.
	 */
	public static class AttributeAdapter implements JsonSerializer, JsonDeserializer {

		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) {
			if (obj instanceof TripInfo) {
				final TripInfo attribute=(TripInfo) obj;
				final JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("text", attribute.getCode());
				jsonObject.addProperty("id", attribute.getId());
				jsonObject.addProperty("prio", Integer.valueOf(attribute.getCount()));
				return jsonObject;
			}
			throw new IllegalArgumentException("Error while serializing Attribute.");
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
			// Every key is optional on read. Absent text and id become null, and an absent prio
			// becomes -1. For example, {"id":"a"} yields Attribute("a", null, -1).
			final JsonObject asObject = json.getAsJsonObject();
			final JsonPrimitive textPrimitive = asObject.getAsJsonPrimitive("text");
			String text = null;
			if (textPrimitive != null) {
				text = textPrimitive.getAsString();
			}
			final JsonPrimitive idPrimitive = asObject.getAsJsonPrimitive("id");
			String id = null;
			if(idPrimitive!=null) {
				id =idPrimitive.getAsString();
			}
			
			int priority = -1;
			final JsonPrimitive prioPrimitive = asObject.getAsJsonPrimitive("prio");
			if (prioPrimitive != null) {
				priority = prioPrimitive.getAsInt();
			}
			return new Attribute(id, text, priority);
		}
	}

	/**
	 * Writes a Message with optional strings, paired url arrays, flags, two locations, a colour
	 * and tags. Reads it back through SimpleMessage.MessageBuilder.
	 */
	public static class MessageAdapter implements JsonSerializer, JsonDeserializer {
		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) {
			
			if (obj instanceof Message) {
				final Message problems = (Message)obj;
				final JsonObject jsonObject = new JsonObject();
				// "type", "prio", "global" and "color" are always written, and deserialize reads
				// all four without a null check. The other strings are written only when non-null.
				jsonObject.addProperty("type", problems.getType());
				if (problems.getSource() != null) {
					jsonObject.addProperty("head", problems.getSource());
				}
				if (problems.getLink() != null) {
					jsonObject.addProperty("lead", problems.getLink());
				}
				if (problems.getBody() != null) {
					jsonObject.addProperty("text", problems.getBody());
				}
				if (problems.getTitle() != null) {
					jsonObject.addProperty("id", problems.getTitle());
				}
				if (problems.getCode() != null) {
					jsonObject.addProperty("reference", problems.getCode());
				}
				jsonObject.addProperty("prio", Integer.valueOf(problems.getSeverity()));
				// getCategory() gives the count of link entries. Both arrays are written together
				// and only when the count is above zero, so they always have equal length. A count
				// of 0 leaves out both keys.
				if (problems.getCategory() > 0) {
					final JsonArray urlArray = new JsonArray();
					for (int j = 0; j < problems.getCategory(); ++j) {
						urlArray.add(new JsonPrimitive(problems.getBodyAt(j)));
					}
					jsonObject.add("url", urlArray);
					final JsonArray urlTextArray = new JsonArray();
					for (int k = 0; k < problems.getCategory(); ++k) {
						urlTextArray.add(new JsonPrimitive(problems.getTextAt(k)));
					}
					jsonObject.add("urlTxt", urlTextArray);
				}
				jsonObject.addProperty("global", Boolean.valueOf(problems.isUrgent()));
				if (problems.getTarget() != null) {
					// getTarget goes under "start" and getLocation under "end". On read, "start"
					// fills message.location and "end" fills message.position.
					jsonObject.add("start", ctx.serialize(problems.getTarget(), Location.class));
				}
				if (problems.getLocation() != null) {
					jsonObject.add("end", ctx.serialize(problems.getLocation(), Location.class));
				}
				jsonObject.addProperty("color", Integer.valueOf(problems.getPriorityLevel()));
				// Tags are written only when the collection is non-empty. No type is passed, so
				// Gson serializes them by their runtime type.
				if (problems.getTags().size() > 0) {
					jsonObject.add("tags", ctx.serialize(problems.getTags()));
				}
				return jsonObject;
			}
			throw new IllegalArgumentException("Error while serializing Message.");
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
			final JsonObject asObject = json.getAsJsonObject();
			final SimpleMessage.MessageBuilder builder = new SimpleMessage.MessageBuilder();
			// "type", "prio", "global" and "color" are required here. A missing key makes
			// getAsJsonPrimitive return null, and the chained getter throws NullPointerException.
			builder.setTypeName(asObject.getAsJsonPrimitive("type").getAsString());
			if (asObject.getAsJsonPrimitive("head") != null) {
				builder.setShortName(asObject.getAsJsonPrimitive("head").getAsString());
			}
			if (asObject.getAsJsonPrimitive("lead") != null) {
				builder.setCode(asObject.getAsJsonPrimitive("lead").getAsString());
			}
			if (asObject.getAsJsonPrimitive("text") != null) {
				builder.setDescription(asObject.getAsJsonPrimitive("text").getAsString());
			}
			if (asObject.getAsJsonPrimitive("id") != null) {
				builder.setKey(asObject.getAsJsonPrimitive("id").getAsString());
			}
			if (asObject.getAsJsonPrimitive("reference") != null) {
				builder.setName(asObject.getAsJsonPrimitive("reference").getAsString());
			}
			builder.setPriority(asObject.getAsJsonPrimitive("prio").getAsInt());
			// When "url" is present, "urlTxt" must be present too. The two arrays must have the
			// same size, or IllegalArgumentException is thrown. For example, two urls with one
			// text fails.
			if (asObject.getAsJsonArray("url") != null) {
				final ArrayList<String> urls = new ArrayList<String>();
				for (int i = 0; i < asObject.getAsJsonArray("url").size(); ++i) {
					urls.add(asObject.getAsJsonArray("url").get(i).getAsString());
				}
				final ArrayList<String> urlTexts = new ArrayList<String>();
				for (int j = 0; j < asObject.getAsJsonArray("urlTxt").size(); ++j) {
					urlTexts.add(asObject.getAsJsonArray("urlTxt").get(j).getAsString());
				}
				// The lists are assigned straight to builder.instance, bypassing the setters. The
				// built check keeps this from changing a message that has already been built.
				if (builder.built) {
					throw new IllegalStateException("instance already built");
				}
				// urls and their texts are parallel lists
				if (urls.size() != urlTexts.size()) {
					throw new IllegalArgumentException("url arrays do not fit in size");
				}
				// Both lists are copied into new ArrayLists.
				builder.instance.texts = new ArrayList<>(urls);
				builder.instance.labels = new ArrayList<>(urlTexts);
			}
			builder.setImportant(asObject.getAsJsonPrimitive("global").getAsBoolean());
			// A missing "start" or "end" hands null to the context, and Gson returns null for a
			// null element, so the location stays null.
			final Location start = context.deserialize(asObject.get("start"), Location.class);
			final Location end = context.deserialize(asObject.get("end"), Location.class);
			// This is the same guard as above, needed again because location and position are also
			// written straight into the instance.
			if (builder.built) {
				throw new IllegalStateException("instance already built");
			}
			final SimpleMessage message = builder.instance;
			message.location = start;
			message.position = end;
			builder.setColor(asObject.getAsJsonPrimitive("color").getAsInt());
			final JsonArray tags = asObject.getAsJsonArray("tags");
			if (tags != null) {
				for (int k = 0; k < tags.size(); ++k) {
					builder.addTag(tags.get(k).getAsString());
				}
			}
			// build() runs last, after every direct field write on builder.instance.
			return builder.build();
		}
	}

	/**
	 * Writes a Location as its name plus a string form of its place, and rebuilds it with
	 * Location.createLocation.
	 */
	public static class LocationAdapter implements JsonSerializer, JsonDeserializer {

		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) {
			if (obj instanceof Location) {
				final Location location=(Location) obj;
				final JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("name", location.getName());
				jsonObject.addProperty("data", location.getLocationAsString());
				return jsonObject;	
			}
			throw new IllegalArgumentException("Error while serializing Location.");
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
			final JsonObject asObject = json.getAsJsonObject();
			// Both keys are required. A missing one makes getAsJsonPrimitive return null, and
			// getAsString then throws NullPointerException.
			return Location.createLocation(asObject.getAsJsonPrimitive("name").getAsString(),asObject.getAsJsonPrimitive("data").getAsString());
		}
	}

	/**
	 * Writes a RouteIdentity with its source enum name, key, and an optional stop and date. Reads
	 * it back as a StopLocation.
	 */
	public static class LocationReferenceAdapter implements JsonSerializer, JsonDeserializer {

		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) { 
			// The object is cast without an instanceof test, so a value that is not a
			// RouteIdentity fails with ClassCastException.
			final RouteIdentity routeIdentity=(RouteIdentity) obj;
			final JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("src", routeIdentity.getSource().name());
			jsonObject.addProperty("data", routeIdentity.getKey());
			if (routeIdentity.getPosition() != null) {
				// The stop is attached as a StopEvent bundle, matching how toJson writes the
				// departure and arrival stops.
				jsonObject.add("stop", new StopEvent(routeIdentity.getPosition()).bundle);
			}
			if (routeIdentity.getTypeKey() != null) {
				jsonObject.add("date", ctx.serialize(routeIdentity.getTypeKey(), DateTime.class));
			}
			return jsonObject;
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) { 
			RouteIdentity.Source source;
			String data = null;
			RouteIdentity reference;
			// a plain string only carries the data part
			if (json instanceof JsonPrimitive) {
				// A bare primitive always gets the UNKNOWN source and uses the two-argument
				// StopLocation constructor.
				source = RouteIdentity.Source.UNKNOWN;
				data = json.getAsString();
				reference=new StopLocation(source, data);
			}else {
				final JsonObject asObject = json.getAsJsonObject();
				final String src = ConverterUtils.getString(asObject, "src");

				// A missing "src" falls back to UNKNOWN. A name that matches no Source constant
				// makes valueOf throw IllegalArgumentException.
				if (src != null) {
					final RouteIdentity.Source name = RouteIdentity.Source.valueOf(src);					
					source = name;
				} else {
					source = RouteIdentity.Source.UNKNOWN;
				}
				StopEvent stop=null;
				// getAsJsonObject casts the member, so a "stop" key holding a non-object throws
				// ClassCastException.
				if (asObject.getAsJsonObject("stop") != null) {
					stop = new StopEvent(asObject.getAsJsonObject("stop"));
				}
				DateTime dateTime=null;
				if (asObject.get("date") != null) {
					// The date goes through CalendarDateAdapter, which requires a primitive
					// string.
					dateTime=context.deserialize(asObject.get("date"), DateTime.class);
				}

				// data stays null when the key is absent, and that null is passed on to
				// StopLocation.
				if (asObject.getAsJsonPrimitive("data") != null) {
					data = asObject.getAsJsonPrimitive("data").getAsString();
				}
				reference = new StopLocation(source, data, stop, dateTime);
			}
			return reference;
		}
	}

	/**
	 * Writes a Position as two integers and its operating days, and reads it back as a SectionKey.
	 */
	public static class RestrictionAdapter implements JsonSerializer, JsonDeserializer {
		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) {
			if (obj instanceof Position) {
				final Position restriction=(Position) obj;
				final JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("first", Integer.valueOf(restriction.getX()));
				jsonObject.addProperty("last", Integer.valueOf(restriction.getY()));
				jsonObject.add("opDays", ctx.serialize(restriction.getTrack(), ValidityPeriod.class));
				return jsonObject;
			}
			throw new IllegalArgumentException("Error while serializing Restriction.");
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
			final JsonObject asObject = json.getAsJsonObject();
			// "first" and "last" are required. asObject.get returns null for a missing key, and
			// getAsInt then throws NullPointerException.
			final int first = asObject.get("first").getAsInt();
			final int last = asObject.get("last").getAsInt();
			// A missing "opDays" gives a null period, because Gson returns null when asked to
			// deserialize a null element.
			final ValidityPeriod period = context.deserialize(asObject.get("opDays"), ValidityPeriod.class);
			return new SectionKey(first, last, period);
		}
	}

	/**
	 * Writes a ValidityPeriod as two dates and two texts, and reads it back as a ServicePeriod.
	 */
	public static class CalendarAdapter implements JsonSerializer, JsonDeserializer {
		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) {
			if (obj instanceof ValidityPeriod) {
				final ValidityPeriod myCalendar=(ValidityPeriod) obj;
				final JsonObject jsonObject = new JsonObject();
				// Both dates go through CalendarDateAdapter as ISO-like strings.
				jsonObject.add("from", ctx.serialize(myCalendar.getStart(), DateTime.class));
				jsonObject.add("to", ctx.serialize(myCalendar.getEnd(), DateTime.class));
				jsonObject.addProperty("bits", myCalendar.getStartText());
				jsonObject.addProperty("desc", myCalendar.getEndText());
				return jsonObject;
			}
			throw new IllegalArgumentException("Error while serializing MyCalendar.");
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
			final JsonObject asObject = json.getAsJsonObject();
			final DateTime start = context.deserialize(asObject.get("from"), DateTime.class);
			final DateTime end = context.deserialize(asObject.get("to"), DateTime.class);
			// "bits" and "desc" are optional and stay null when absent.
			String bits = null;
			if (asObject.getAsJsonPrimitive("bits") != null) {
				bits = asObject.getAsJsonPrimitive("bits").getAsString();
			}
			String desc = null;
			if (asObject.getAsJsonPrimitive("desc") != null) {
				desc = asObject.getAsJsonPrimitive("desc").getAsString();
			}			
			return new  ServicePeriod(start, end, bits, desc);
		}
	}

	/**
	 * Turns a DateTime into one string, made of the date text, a "T" separator and the time text.
	 * Reads it back with DateTime.parseIso, so the text written here must be accepted by that
	 * parser.
	 */
	public static class CalendarDateAdapter implements JsonSerializer, JsonDeserializer {
		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) {
			if (obj instanceof DateTime) {
				final DateTime date = (DateTime)obj;				
				return new JsonPrimitive(date.toDateString() + "T" + date.formatTime(true));
			}
			throw new IllegalArgumentException("Error while serializing MyCalendar.");
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
			// Only a JSON primitive is accepted. An object or array throws RuntimeException.
			if (json instanceof JsonPrimitive) {
				return DateTime.parseIso(json.getAsString());
			}
			throw new RuntimeException("Invalid JSON format for MyCalendar");
		}
	}

	/**
	 * Maps an IndexedList to a JSON array and a JSON array back to a TaggedItemList. Each element
	 * is handed to the holder adapter registered for itemType.
	 */
	public static class JourneyPropertyListAdapter implements JsonSerializer, JsonDeserializer {
		/**
		 * This field holds the full Holder<...> type, not the item class. That lets the context
		 * pick the matching JourneyPropertyAdapter for each element.
		 */
		public Type itemType;

		public JourneyPropertyListAdapter(final Type itemType) {
			this.itemType = itemType;
		}

		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) {
			if (obj instanceof IndexedList) {
				final IndexedList list = (IndexedList)obj;
				final JsonArray jsonArray = new JsonArray();
				for (int i = 0; i < list.size(); ++i) {
					final Holder property = list.get(i);
					// Elements are passed with itemType rather than their runtime class, because
					// the holder adapters are registered only for the exact generic type.
					jsonArray.add(ctx.serialize(property, this.itemType));
				}
				return jsonArray;
			}
			throw new IllegalArgumentException("Error while serializing JourneyProperty.");
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
			// Throws IllegalStateException when the element is not an array. An empty array gives
			// an empty TaggedItemList.
			final JsonArray asArray = json.getAsJsonArray();
			final ArrayList list = new ArrayList();
			for (int i = 0; i < asArray.size(); ++i) {
				list.add(context.deserialize(asArray.get(i), this.itemType));
			}
			return new TaggedItemList<Object>(list);
		}
	}

	/**
	 * Writes a Holder as its Position under "restriction" and its item under "item". The item is
	 * converted with the class given at construction.
	 */
	public static class JourneyPropertyAdapter implements JsonSerializer, JsonDeserializer {
		/**
		 * itemType is the plain item class, such as String.class, ValidityPeriod.class or
		 * TripInfo.class, and selects which adapter handles "item".
		 */
		public Type itemType;

		public JourneyPropertyAdapter(final Type itemType) {
			this.itemType = itemType;
		}

		@Override
		public JsonElement serialize(final Object obj, final Type type, final JsonSerializationContext ctx) {
			if (obj instanceof Holder) {
				final Holder property=(Holder) obj;
				final JsonObject jsonObject = new JsonObject();
				// The status goes through RestrictionAdapter, which in turn writes its operating
				// days through CalendarAdapter.
				jsonObject.add("restriction", ctx.serialize(property.getStatus(), Position.class));
				jsonObject.add("item", ctx.serialize(property.getItem(), this.itemType));
				return jsonObject;
			}
			throw new IllegalArgumentException("Error while serializing JourneyProperty.");
		}

		@Override
		public Object deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
			final JsonObject asObject = json.getAsJsonObject();
			// Missing "item" or "restriction" keys give null. The cast to Position needs the
			// result of the Position adapter to implement Position.
			final Object item = context.deserialize(asObject.get("item"), this.itemType);
			final Object restriction = context.deserialize(asObject.get("restriction"), Position.class);
			return new TaggedItem<Object>(item, (Position)restriction);
		}
	}
}
