/*
 * Named byte source whose reads can optionally advance a position; option methods return a
 * configured source.
 */
package unnamed;

public interface BytesSource {

  BytesSource withOptionA(SourceSetting podrsSetting);

  BytesSource withOptionB(ConfigBuilder2 width);

  String getName();

  byte[] readBytes(int count, boolean updatePosition);
}
