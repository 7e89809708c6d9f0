/*
 * Stores the complete profile list as one cloud document shaped
 * {"dataVersion":"3.0","profiles":[...]}. Each entry is written and read by ProfileMapper. parse
 * refuses documents whose major data version is above 3. ProfileListMerger compares and three-way
 * merges lists by keying them on profile id and delegating to MapMerger. Entries that share an id
 * are compared with the profile comparison from UiHelpers. The merged result comes back sorted and
 * unmodifiable.
 */
package app.request.profile;

import app.cloud.CloudStore;
import app.format.UiHelpers;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.merge.ConflictResolution;
import app.merge.DefaultMerger;
import app.merge.MapMerger;
import app.merge.Merger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileListCodec extends CloudStore {
	public final ProfileMapper mapper = new ProfileMapper();

	public ProfileListCodec() {
		// Hands CloudStore the list merger along with the "hfsMobilityProfiles" name used for this
		// document.
		super(new ProfileListMerger(), "hfsMobilityProfiles");
	}

	@Override
	public String serialize(Object profileObject) {
		// Unchecked cast: callers must pass a List of RequestProfile or null. A null list produces
		// a null document rather than an empty one.
		List<RequestProfile> profiles = (List<RequestProfile>) profileObject;
		String profileDocument = null;
		if (profiles != null) {
			JsonObject document = new JsonObject();
			document.addProperty("dataVersion", "3.0");
			JsonArray profileArray = new JsonArray();
			for (RequestProfile profile : profiles) {
				profileArray.add(mapper.toJsonNode(profile));
			}
			document.add("profiles", profileArray);
			profileDocument = document.toString();
		}
		return profileDocument;
	}

	@Override
	public Object parse(String profileDocument) {
		// The result keeps the distinction from serialize: a null document gives null, and an
		// empty profiles array gives an empty list.
		List<RequestProfile> profiles = null;
		if (profileDocument != null) {
			profiles = new ArrayList<>();
			try {
				JsonObject document = JsonParser.parseString(profileDocument).getAsJsonObject();
				// A missing dataVersion makes get return null, so getAsString throws; like any
				// other failure, it is wrapped as "Parse error". Example: "3.2" gives major 3 and
				// is accepted, while "4.0" gives 4 and is rejected.
				String dataVersion = document.get("dataVersion").getAsString();
				// documents with a newer major data version are rejected
				if (mapper.parseDataVersion(dataVersion) > 3) {
					throw new ProfileSerializer.SerializationException("Unknown data version from server: " + dataVersion, null);
				}
				for (JsonElement element : document.getAsJsonArray("profiles")) {
					profiles.add(mapper.parseProfile(element.getAsJsonObject()));
				}
			} catch (ProfileSerializer.SerializationException e) {
				// Rethrown unchanged so the version message is not wrapped a second time by the
				// catch-all below.
				throw e;
			} catch (Exception e) {
				throw new ProfileSerializer.SerializationException("Parse error", e);
			}
		}
		return profiles;
	}

	/**
	 * Decides whether two profiles under the same id count as equal, using
	 * UiHelpers.isSameProfile.
	 */
	public static class ProfileEqualityComparator extends DefaultMerger {
		@Override
		public boolean equal(Object its, Object theirs) {
			return UiHelpers.isSameProfile((RequestProfile) its, (RequestProfile) theirs);
		}
	}

	public static class ProfileListMerger implements Merger {
		/**
		 * Keys each profile by id. When ids repeat, the later profile replaces the earlier one, so
		 * [A(id 1), B(id 1)] becomes {1: B}. A null list gives an empty map.
		 */
		public final Map<String, RequestProfile> toMap(List<RequestProfile> profiles) {
			HashMap<String, RequestProfile> map = new HashMap<>();
			if (profiles != null) {
				for (RequestProfile p : profiles) {
					map.put(p.id, p);
				}
			}
			return map;
		}

		@Override
		public boolean equal(Object its, Object theirs) {
			Map<String, RequestProfile> old_map = toMap((List<RequestProfile>) its);
			Map<String, RequestProfile> new_map = toMap((List<RequestProfile>) theirs);

			MapMerger merger = new MapMerger<>(new ProfileEqualityComparator());
			// Ordering is ignored here because only the id-keyed maps are compared.
			return merger.equal(old_map, new_map);
		}

		@Override
		public Object merge(Object its, Object theirs, Object ancestor, boolean symmetric, ConflictResolution conflictResolution) {
			Map<String, RequestProfile> old_map = toMap((List<RequestProfile>) its);
			Map<String, RequestProfile> new_map = toMap((List<RequestProfile>) theirs);
			Map<String, RequestProfile> ancestor_map = toMap((List<RequestProfile>) ancestor);

			MapMerger<String, RequestProfile> merger = new MapMerger<>(new ProfileEqualityComparator());
			// The ancestor list is keyed by id in the same way, so MapMerger can tell additions
			// from deletions on each side.
			Map<String, RequestProfile> merged_map = merger.merge(old_map, new_map, ancestor_map, symmetric, conflictResolution);

			List<RequestProfile> merged_list;
			if (merged_map != null) {
				ArrayList<RequestProfile> new_list = new ArrayList<>(merged_map.values());
				// Sorted by RequestProfile's natural order, because the map's values come back in
				// no defined order. A null merge result becomes an empty list.
				Collections.sort(new_list);
				merged_list = Collections.unmodifiableList(new_list);
			} else {
				merged_list = Collections.emptyList();
			}
			return merged_list;
		}
	}
}
