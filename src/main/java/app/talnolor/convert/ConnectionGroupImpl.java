/*
 * Builds, from one group of a trip search result, a map from sort type to a sorted set of scored
 * connections. The constructor picks the group by index and rejects a missing group list or an
 * index past its end. initScores then walks each scoring of the group and converts its type. For
 * every connection index a score references, it wraps a shared TalnolorConnection together with
 * that score's value. getServices exposes the filled sets and getName the group id.
 */
package app.talnolor.convert;

import android.util.SparseArray;

import app.push.ServiceInfo;
import app.push.SortedRoute;
import app.push.TimedConnection;
import app.journey.data.SortedConnectionSet;

import app.convert.ConverterUtils;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.hci.model.HCIConnectionScore;
import de.talnolor.hci.model.HCIConnectionScoreGroup;
import de.talnolor.hci.model.HCIConnectionScoring;
import de.talnolor.hci.model.HCIServiceResult_GenericTripSearch;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a <tt>HCIConnectionScoreGroup</tt> object.
 */
public class ConnectionGroupImpl implements ServiceInfo {

	public HCIServiceResult_GenericTripSearch searchResult;
	public HCIConnectionScoreGroup group;
	public Map<TalnolorDataTypes.ConnectionSortType, SortedRoute> scoresBySortType;
	/**
	 * Keyed by connection index into the search result's connection list and filled lazily by
	 * initScores, so each index is wrapped once however many scores reference it.
	 */
	public SparseArray<TalnolorConnection> connectionCache = new SparseArray<>();

	public ConnectionGroupImpl(HCIServiceResult_GenericTripSearch pSearchResult, int groupIndex) {
		this.searchResult = pSearchResult;
		if (this.searchResult.getOutConGrpSettings() == null || this.searchResult.getOutConGrpSettings().getConGrpL().size() <= groupIndex) {
			throw new IllegalArgumentException("Invalid group index: " + groupIndex);
		}
		this.group = this.searchResult.getOutConGrpSettings().getConGrpL().get(groupIndex);
		this.scoresBySortType = new HashMap<>();
		initScores(this);
	}

	public final void initScores(ConnectionGroupImpl target) {
		for (HCIConnectionScoring scoring : target.group.getConScoringL()) {
			TalnolorDataTypes.ConnectionSortType type = ConverterUtils.toSortType(scoring.getType());
			// Reuses a set already stored under the same converted type, so two scorings that map
			// to one sort type add to one set.
			SortedConnectionSet set = (SortedConnectionSet) scoresBySortType.get(type);
			if (set == null) {
				set = new SortedConnectionSet(type);
			}

			for (HCIConnectionScore score : scoring.getConScoreL()) {
				long scoreValue = score.getScore();

				for (int conIndex : score.getConRefL()) {
					// The cache keeps one TalnolorConnection per connection index, and that instance
					// is shared across all sort types and scores.
					if (target.connectionCache.get(conIndex) == null) {
						target.connectionCache.put(conIndex, new TalnolorConnection(target.searchResult, conIndex));
					}
					TalnolorConnection con = target.connectionCache.get(conIndex);
					TimedConnection tc = new TimedConnection(con, scoreValue);

					// Entries are keyed by the connection's note, so a later score for the same
					// connection in this set replaces the earlier one.
					set.entries.put(tc.connection.getNote(), tc);
				}
			}

			// A scoring whose scores reference no connections leaves no set behind, and
			// getServices will not show that sort type.
			if (set.entries.size() > 0) {
				scoresBySortType.put(set.sortType, set);
			}
		}
	}

	@Override
	public String getName() {
		return group.getGrpid();
	}

	@Override
	public Iterable<SortedRoute> getServices() {
		return scoresBySortType.values();
	}
}
