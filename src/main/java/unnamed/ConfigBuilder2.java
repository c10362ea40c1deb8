/*
 * Mutable, chainable holder of optional settings: each setter stores its argument and returns the
 * same builder, every field starts null, and the static getters read the fields of whichever
 * builder is passed to them. build hands the builder itself, with a null second argument, to
 * BuildResult.
 */
package unnamed;

public final class ConfigBuilder2 {
  public String name;
  public String title;
  public String tag;
  public Integer timeoutMillis;
  public String label;
  public Boolean required;
  public String category;
  public Boolean visible;
  public Boolean enabled;
  public ValueList listener;
  public Integer maxCount;

  /**
   * No validation or copying happens here, so fields never set reach BuildResult as null.
   */
  public final BuildResult build() {
    return new BuildResult(this, null);
  }

  /** Sets listener. */
  public final ConfigBuilder2 setListener(ValueList inputListener) {
    this.listener = inputListener;
    return this;
  }

  /** Sets enabled. */
  public final ConfigBuilder2 setEnabled(Boolean isEnabled) {
    this.enabled = isEnabled;
    return this;
  }

  /** Sets name. */
  public final ConfigBuilder2 setName(String configName) {
    this.name = configName;
    return this;
  }

  /** Sets title. */
  public final ConfigBuilder2 setTitle(String configTitle) {
    this.title = configTitle;
    return this;
  }

  /** Sets tag. */
  public final ConfigBuilder2 setTag(String configTag) {
    this.tag = configTag;
    return this;
  }

  /** Sets timeoutMillis. */
  public final ConfigBuilder2 setTimeoutMillis(Integer timeout) {
    this.timeoutMillis = timeout;
    return this;
  }

  /** Sets label. */
  public final ConfigBuilder2 setLabel(String configLabel) {
    this.label = configLabel;
    return this;
  }

  /** Sets required. */
  public final ConfigBuilder2 setRequired(Boolean isRequired) {
    this.required = isRequired;
    return this;
  }

  /** Sets category. */
  public final ConfigBuilder2 setCategory(String configCategory) {
    this.category = configCategory;
    return this;
  }

  /** Sets visible. */
  public final ConfigBuilder2 setVisible(Boolean isVisible) {
    this.visible = isVisible;
    return this;
  }

  /** Sets maxCount, with the sign bit cleared. */
  public final ConfigBuilder2 setMaxCount(Integer max) {
    // Clearing bit 31 makes any negative count non-negative: -1 becomes 2147483647 and -5 becomes
    // 2147483643, while non-negative values pass through unchanged; a null argument throws
    // NullPointerException from intValue.
    this.maxCount = max.intValue() & 0x7fffffff;
    return this;
  }

  /**
   * These accessors take the builder as a parameter instead of reading this, so they work on any
   * instance handed to them.
   */
  public static ValueList getListener(ConfigBuilder2 listenerWrapper) {
    return listenerWrapper.listener;
  }

  public static Boolean getEnabled(ConfigBuilder2 enabledWrapper) {
    return enabledWrapper.enabled;
  }

  public static String getName(ConfigBuilder2 nameWrapper) {
    return nameWrapper.name;
  }

  public static String getTitle(ConfigBuilder2 titleWrapper) {
    return titleWrapper.title;
  }

  public static String getTag(ConfigBuilder2 tagWrapper) {
    return tagWrapper.tag;
  }

  public static Integer getTimeoutMillis(ConfigBuilder2 timeoutMillisWrapper) {
    return timeoutMillisWrapper.timeoutMillis;
  }

  public static String getLabel(ConfigBuilder2 labelWrapper) {
    return labelWrapper.label;
  }

  public static Boolean getRequired(ConfigBuilder2 requiredWrapper) {
    return requiredWrapper.required;
  }

  public static String getCategory(ConfigBuilder2 categoryWrapper) {
    return categoryWrapper.category;
  }

  public static Boolean getVisible(ConfigBuilder2 visibleWrapper) {
    return visibleWrapper.visible;
  }

  public static Integer getMaxCount(ConfigBuilder2 maxCountWrapper) {
    return maxCountWrapper.maxCount;
  }

  public ConfigBuilder2() {}
}
