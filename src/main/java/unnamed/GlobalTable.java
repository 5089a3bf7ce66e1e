package unnamed;

import java.util.Hashtable;

/**
 * The ES_ID to track ID table of one file, filled by the MP4 writer and read when an
 * ES_Descriptor is turned into an ES_ID_Inc.
 */
public class GlobalTable {

  private Hashtable tracks = new Hashtable();

  /**
   * Records the track that carries the stream with the given ES_ID.
   */
  public void put(int esId, int trackId) {
    tracks.put(new Integer(esId), new Integer(trackId));
  }

  /**
   * Returns the track ID of the stream with the given ES_ID, or -1 when none was recorded.
   */
  public int getTrackId(int esId) {
    Integer trackId = (Integer) tracks.get(new Integer(esId));
    return trackId == null ? -1 : trackId.intValue();
  }
}
