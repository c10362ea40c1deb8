/*
 * Builder over a ConfigMessage whose setters call checkMutable() before writing through
 * ConfigMessage's static helpers and return this for chaining, while getters read straight from
 * the wrapped message.
 */
package unnamed;

public final class ConfigWrapper extends AbstractMessageBuilder implements ProviderHolder2 {
   public ConfigWrapper() {
      super(ConfigMessage.newInstance());
   }

   public final int getSize() {
      return ((ConfigMessage) this.message).getSizeValue();
   }


   public final ConfigWrapper setLabel(String label) {
      this.checkMutable();
      ConfigMessage.setLabelOf(
         (ConfigMessage) this.message, label
      );
      return this;
   }

   public final ConfigWrapper setItem(int index, ConfigItem item) {
      this.checkMutable();
      ConfigMessage.setItemOf(
         (ConfigMessage) this.message, index, item
      );
      return this;
   }

   public final ConfigItem getItem(int index) {
      return ((ConfigMessage) this.message).getItemOf(index);
   }

   public final String getLabel() {
      return ((ConfigMessage) this.message).getLabelOf();
   }

   /**
    * The marker is not used; this builds the same fresh message as the no-argument constructor.
    */
   public ConfigWrapper(BuilderAccessMarker marker) {
      super(ConfigMessage.newInstance());
   }
}
