/*
 * Evaluates bitwise functions over numeric values. The constructor registers the seven supported
 * names. evaluate resolves the name to a FunctionName and checks the argument count. It evaluates
 * each parameter through the CommandContext, converts the resulting double to 32 bits, applies the
 * matching Java operator and wraps the result back as a double in a NumberValue.
 */
package unnamed;

import java.util.List;

public final class BitwiseOperators extends BaseFunction {
   public BitwiseOperators() {
      super();
      this.supportedFunctions.add(FunctionName.BITWISE_AND);
      this.supportedFunctions.add(FunctionName.BITWISE_LEFT_SHIFT);
      this.supportedFunctions.add(FunctionName.BITWISE_NOT);
      this.supportedFunctions.add(FunctionName.BITWISE_OR);
      this.supportedFunctions.add(FunctionName.BITWISE_RIGHT_SHIFT);
      this.supportedFunctions.add(FunctionName.BITWISE_UNSIGNED_RIGHT_SHIFT);
      this.supportedFunctions.add(FunctionName.BITWISE_XOR);
   }

   @Override
   public final CompletionValue evaluate(String name, CommandContext context, List parameters) {
      // The switch below dispatches on the enum ordinal. Each case assumes that the constant it
      // checks has that ordinal, so reordering FunctionName would route names to the wrong
      // operator.
      FunctionName functionName = RequestValidator.toFunctionName(name);
      long l;
      int a;
      int b;
      // Shift counts use only the low five bits of the right operand.
      switch(functionName.ordinal()) {
      // Both operands become signed 32-bit ints first, so operations like 6 & 3 give 2 exactly as
      // in int arithmetic.
      case 4:
         RequestValidator.checkArgumentCount(FunctionName.BITWISE_AND.name(), 2, parameters);
         a = RequestValidator.toInt32(context.evaluate((CompletionValue)parameters.get(0)).asDouble());
         b = RequestValidator.toInt32(context.evaluate((CompletionValue)parameters.get(1)).asDouble());
         return new NumberValue((double)(a & b));
      case 5:
         RequestValidator.checkArgumentCount(FunctionName.BITWISE_LEFT_SHIFT.name(), 2, parameters);
         a = RequestValidator.toInt32(context.evaluate((CompletionValue)parameters.get(0)).asDouble());
         l = RequestValidator.toUint32(context.evaluate((CompletionValue)parameters.get(1)).asDouble());
         b = (int)(31L & l);
         // For example, 5 with a count of 33 masks to 1 and yields 10.
         return new NumberValue((double)(a << b));
      case 6:
         RequestValidator.checkArgumentCount(FunctionName.BITWISE_NOT.name(), 1, parameters);
         a = RequestValidator.toInt32(context.evaluate((CompletionValue)parameters.get(0)).asDouble());
         // For example, NOT of 0 gives -1, and NOT of 5 gives -6.
         return new NumberValue((double)(~a));
      case 7:
         RequestValidator.checkArgumentCount(FunctionName.BITWISE_OR.name(), 2, parameters);
         a = RequestValidator.toInt32(context.evaluate((CompletionValue)parameters.get(0)).asDouble());
         b = RequestValidator.toInt32(context.evaluate((CompletionValue)parameters.get(1)).asDouble());
         return new NumberValue((double)(a | b));
      case 8:
         RequestValidator.checkArgumentCount(FunctionName.BITWISE_RIGHT_SHIFT.name(), 2, parameters);
         a = RequestValidator.toInt32(context.evaluate((CompletionValue)parameters.get(0)).asDouble());
         l = RequestValidator.toUint32(context.evaluate((CompletionValue)parameters.get(1)).asDouble());
         b = (int)(31L & l);
         return new NumberValue((double)(a >> b));
      case 9:
         RequestValidator.checkArgumentCount(FunctionName.BITWISE_UNSIGNED_RIGHT_SHIFT.name(), 2, parameters);
         // The left operand is kept as an unsigned long, so the shift never brings in sign bits. A
         // value of 4294967295 shifted by 28 gives 15, while int -1 >> 28 would stay -1.
         long value = RequestValidator.toUint32(context.evaluate((CompletionValue)parameters.get(0)).asDouble());
         l = RequestValidator.toUint32(context.evaluate((CompletionValue)parameters.get(1)).asDouble());
         b = (int)(31L & l);
         return new NumberValue((double)(value >>> b));
      case 10:
         RequestValidator.checkArgumentCount(FunctionName.BITWISE_XOR.name(), 2, parameters);
         a = RequestValidator.toInt32(context.evaluate((CompletionValue)parameters.get(0)).asDouble());
         b = RequestValidator.toInt32(context.evaluate((CompletionValue)parameters.get(1)).asDouble());
         return new NumberValue((double)(a ^ b));
      default:
         // Any name whose ordinal falls outside 4 to 10 is handed to the base class.
         return super.unknownFunction(name);
      }
   }
}
