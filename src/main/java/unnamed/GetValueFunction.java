/*
 * Script function getValue(key, default), which requires exactly two arguments and evaluates both.
 * It looks up the key as a string in the value store and returns a found value as text, otherwise
 * the evaluated default.
 */
package unnamed;

import java.util.List;

public final class GetValueFunction extends AbstractScriptObject {
   public final ValueStore valueStore;

   public GetValueFunction(FunctionContext functionContext, String name, ValueStore valueStore) {
      super("getValue");
      this.valueStore = valueStore;
   }

   @Override
   public final CompletionValue call(CommandContext context, List args) {
      RequestValidator.checkArgumentCount("getValue", 2, args);
      CompletionValue key = context.evaluate((CompletionValue)args.get(0));
      CompletionValue defaultValue = context.evaluate((CompletionValue)args.get(1));
      String keyName = key.asString();
      String value = this.valueStore.getValue(keyName);
      CompletionValue result;
      if(value != null) {
         result = new IndexedText(value);
      } else {
         result = defaultValue;
      }

      return result;
   }
}
