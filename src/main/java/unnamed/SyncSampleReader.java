package unnamed;

import java.io.IOException;

/**
 * Sample reader whose sync test goes to its track's own stss table (SampleReader's syncTable field).
 */
public class SyncSampleReader extends SampleReader
{

    public SyncSampleReader(TrackInput stream, StreamFormat format, int streamId)
        throws IOException
    {
        super(stream, format, streamId);
    }

    public boolean isSync(int sampleNumber)
    {
        return syncTable.isSyncSample(sampleNumber);
    }
}
