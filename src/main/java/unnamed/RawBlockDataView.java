/*
 * Behaves as RawBlockData, except that copy yields another RawBlockDataView.
 */
package unnamed;

public class RawBlockDataView extends RawBlockData {

  public RawBlockDataView() {
  }

  public PacketContent copy() {
    return new RawBlockDataView();
  }

  public void configure(int codecCode, CodecInfo codecData) {
    super.configure(codecCode, codecData);
  }

  public void readFrom(FormatParameters fc) {
    super.readFrom(fc);
  }
}
