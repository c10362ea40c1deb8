/*
 * Runs a Callable and reports the outcome to an ErrorReporter: the value on success, an
 * MlKitException unchanged, and any other exception wrapped in an MlKitException with code 13.
 */
package unnamed;

import com.google.mlkit.common.MlKitException;

import java.util.concurrent.Callable;

public final class MlTaskRunnable implements Runnable {
   public final ErrorReporter completer;
   public final Callable task;

   public MlTaskRunnable(Callable task, ErrorReporter completer) {
      this.task = task;
      this.completer = completer;
   }

   @Override
   public final void run() {
      Callable task = this.task;
      ErrorReporter completer = this.completer;

      Object result;
      try {
         result = task.call();
      } catch (MlKitException e) {
         completer.setException(e);
         return;
      } catch (Exception e) {
         completer.setException(new MlKitException("Internal error has occurred when executing ML Kit tasks", 13, e));
         return;
      }

      // Reached only when call returned normally, so exactly one of setResult or setException is
      // called per run.
      completer.setResult(result);
   }
}
