/*
 * Queues measurement calls from the app onto one background thread and holds the single
 * process-wide instance with the shared state. Each setter or log call wraps its arguments in a
 * task and passes it to runTask, so tasks run one at a time in the order they were submitted. Each
 * getter does the same with a ResultFuture and then blocks the caller for a fixed wait. The
 * measurementDisabled flag and the listener list are shared between caller threads and these
 * tasks. Once a measurement service is set, listener changes go straight to it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.IBinder;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.Pair;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.google.android.gms.dynamite.DynamiteModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Analytics {
   /**
    * Set once under the class lock in getInstance; volatile so the unlocked first check sees a
    * fully built object.
    */
   public static volatile Analytics instance;
   public final String origin;
   public final Clock clock;
   public final ExecutorService executor;
   public final AppMeasurementSdk appMeasurementSdk;
   /**
    * Once true it stays true, because logError only ORs new values into it.
    */
   public boolean measurementDisabled;
   public final String appId;
   @GuardedBy("listenerList")
   public final List listenerList;
   /**
    * Counter added to fallback random ids so successive fallbacks differ.
    */
   public int nonce;
   public volatile AppMeasurementService measurementService;

   public Analytics(Context context, String origin, String appId, String appKey, Bundle bundle) {
      // The origin is kept only when isConfigValid passes, meaning both ids are non-null and
      // Firebase Analytics is not on the classpath; otherwise "FA" is used.
      if(origin != null && isConfigValid(appId, appKey)) {
         this.origin = origin;
      } else {
         this.origin = "FA";
      }

      this.clock = ClockFactory.getClock();
      ProviderHolder.getProvider();
      NamedThreadFactory threadFactory = new NamedThreadFactory(this);
      // One core thread, one max thread and an unbounded FIFO queue make tasks run strictly one
      // after another in submission order; allowCoreThreadTimeOut lets the idle thread exit after
      // 60 seconds.
      ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
      threadPool.allowCoreThreadTimeOut(true);
      // The unconfigurable wrapper stops callers from casting back to the pool and resizing it,
      // which would break that ordering.
      this.executor = Executors.unconfigurableExecutorService(threadPool);
      this.appMeasurementSdk = new AppMeasurementSdk(this);
      this.listenerList = new ArrayList();

      // An app id resource without Firebase Analytics on the classpath disables measurement
      appIdCheck: {
         String googleAppId;
         try {
            googleAppId = ResourceReader.readString(context, "google_app_id", StringResourceProvider.getResourcePackage(context));
         } catch (IllegalStateException e) {
            // If the resource can't be read, the check is skipped and setup continues.
            break appIdCheck;
         }
         if(googleAppId != null && !this.isAnalyticsAvailable()) {
            this.appId = null;
            this.measurementDisabled = true;
            // Returns before InitTask is queued and before lifecycle callbacks are registered, so
            // neither is set up for this instance.
            return;
         }
      }

      if(!isConfigValid(appId, appKey)) {
         this.appId = "fa";
      } else {
         this.appId = appId;
      }

      // InitTask is the first task this instance queues, so every later task runs after it on the
      // same thread.
      this.runTask(new InitTask(this, appId, appKey, context, bundle));
      Application application = (Application)context.getApplicationContext();
      // Without an Application context, no activity lifecycle callbacks are forwarded.
      if(application == null) {
         ;
      } else {
         application.registerActivityLifecycleCallbacks(new LifecycleForwarder(this));
      }
   }

   public static String getOrigin(Analytics analytics) {
      return analytics.origin;
   }

   public static AppMeasurementService getMeasurementServiceOf(Analytics analytics) {
      return analytics.measurementService;
   }

   public static void setMeasurementService(Analytics analytics, AppMeasurementService service) {
      analytics.measurementService = service;
   }

   public final AppMeasurementSdk getAppMeasurementSdk() {
      return this.appMeasurementSdk;
   }

   public final AppMeasurementService getMeasurementService(Context context, boolean flag) {
      AppMeasurementService service;
      try {
         // Loads the measurement dynamite module, instantiates its service class and wraps the
         // returned binder as the service interface.
         DynamiteModule module = DynamiteModule.load(context, DynamiteModule.try__3, "com.google.android.gms.measurement.dynamite");
         String serviceClass = "com.google.android.gms.measurement.internal.AppMeasurementDynamiteService";
         IBinder binder = module.instantiate(serviceClass);
         service = ServiceStubFactory.asInterface(binder);
      } catch (DynamiteModule.LoadingException e) {
         this.logError(e, true, false);
         service = null;
      }

      return service;
   }

   public final void logFailure(int level, String message, Object error, Object detail, Object extra) {
      this.runTask(new LogErrorTask(this, false, 5, message, error, (Object)null, (Object)null));
   }

   /**
    * Disabling is sticky: measurementDisabled becomes wasDisabled OR disable. A failure is queued
    * only for a non-disabling error with report set. For example, disable=false and report=true
    * queues a level-5 LogErrorTask.
    */
   public final void logError(Exception error, boolean disable, boolean report) {
      boolean wasDisabled = this.measurementDisabled;
      boolean disabled;
      if(!wasDisabled && !disable) {
         disabled = false;
      } else {
         disabled = true;
      }

      this.measurementDisabled = disabled;
      if(!disable) {
         if(report) {
            this.logFailure(5, "Error with data collection. Data lost.", error, (Object)null, (Object)null);
         }
      }
   }

   public static void logErrorFor(Analytics analytics, Exception error, boolean disable, boolean report) {
      analytics.logError(error, disable, report);
   }

   /**
    * All work goes through this single-thread executor, so tasks never run at the same time as
    * each other.
    */
   public final void runTask(MeasurementTask task) {
      this.executor.execute(task);
   }

   public static void runTaskFor(Analytics analytics, MeasurementTask task) {
      analytics.runTask(task);
   }

   public final void logEventInternal(String origin, String name, Bundle b, boolean withOrigin, boolean enabled, Long l) {
      this.runTask(new LogEventTask(this, l, origin, name, b, withOrigin, enabled));
   }

   /**
    * Double-checked locking: the arguments are used only by the call that creates the instance,
    * and later calls ignore them.
    */
   public static Analytics getInstance(Context context, String origin, String appId, String appKey, Bundle bundle) {
      Preconditions3.checkNotNull(context);
      if(instance == null) {
         synchronized(Analytics.class) {
            if(instance == null) {
               instance = new Analytics(context, origin, appId, appKey, bundle);
            }
         }
      }

      return instance;
   }

   public final boolean isConfigValid(String appId, String origin) {
      // True only when both values are non-null and Firebase Analytics is absent from the
      // classpath.
      return origin != null && appId != null && !this.isAnalyticsAvailable()?true:false;
   }

   public final void logEvent(String origin, String name, Bundle b) {
      this.logEventInternal(origin, name, b, true, true, (Long)null);
   }

   /**
    * Same path as logEvent, but with a null origin and withOrigin false.
    */
   public final void logInternalEvent(@NonNull String s, Bundle b) {
      this.logEventInternal((String)null, s, b, false, true, (Long)null);
   }

   public final void setUserId(String userId) {
      this.runTask(new AdUnitExposureCall(this, userId));
   }

   public final void setCurrentScreen(Activity activity, String screenName, String screenClass) {
      this.runTask(new SetScreenTask(this, activity, screenName, screenClass));
   }

   public final void setSessionId(String sessionId) {
      this.runTask(new SetSessionIdTask(this, sessionId));
   }

   public final void setDataCollectionEnabled(boolean enabled) {
      this.runTask(new SetCollectionTask(this, enabled));
   }

   public final void setConditionalProperty(String origin, String name, Bundle b) {
      this.runTask(new SetUserPropertyTask(this, origin, name, b));
   }

   public final void setConsent(Bundle bundle) {
      this.runTask(new SetConditionalPropertyTask(this, bundle));
   }

   public final List getConditionalUserProperties(String name, String prefix) {
      ResultFuture future = new ResultFuture();
      this.runTask(new GetConditionalPropertiesTask(this, name, prefix, future));
      // Blocks the caller while the queued task fills the future, up to the 5000 wait; when unwrap
      // yields null, an empty list is returned instead.
      List properties = (List)ResultFuture.unwrap(future.getBundle(5000L), List.class);
      List result;
      if(properties == null) {
         result = Collections.emptyList();
      } else {
         result = properties;
      }

      return result;
   }

   public final Map getUserProperties(String origin, String name, boolean includeInternal) {
      ResultFuture future = new ResultFuture();
      this.runTask(new GetUserPropertiesCall(this, origin, name, includeInternal, future));
      Bundle properties = future.getBundle(5000L);
      Object result;
      // Only Double, Long and String values are copied, so {a=1L, b=true} yields {a=1}. A null or
      // empty bundle gives an empty map.
      if(properties != null && properties.size() != 0) {
         HashMap map = new HashMap(properties.size());
         Iterator keys = properties.keySet().iterator();

         while(true) {
            if(!keys.hasNext()) {
               result = map;
               break;
            }

            String key = (String)keys.next();
            Object value = properties.get(key);
            if(value instanceof Double || value instanceof Long || value instanceof String) {
               map.put(key, value);
            }
         }
      } else {
         result = Collections.emptyMap();
      }

      return (Map)result;
   }

   public final String getAppInstanceId() {
      ResultFuture future = new ResultFuture();
      this.runTask(new GetAppInstanceIdTask(this, future));
      // Waits only 50 here, against 500 in the other string getters.
      return future.getString(50L);
   }

   public final String getCachedAppInstanceId() {
      ResultFuture future = new ResultFuture();
      this.runTask(new GetCachedAppInstanceIdTask(this, future));
      return future.getString(500L);
   }

   public final String getGmpAppId() {
      ResultFuture future = new ResultFuture();
      this.runTask(new GetGmpAppIdTask(this, future));
      return future.getString(500L);
   }

   public final String getCurrentScreenName() {
      ResultFuture future = new ResultFuture();
      this.runTask(new GetCurrentScreenNameTask(this, future));
      return future.getString(500L);
   }

   public final long generateEventId() {
      ResultFuture future = new ResultFuture();
      this.runTask(new GenerateIdTask(this, future));
      Long eventId = future.getLong(500L);
      long result;
      // Fallback when no id comes back: a random long seeded from nanoTime XOR wall-clock time,
      // plus the incremented nonce. For example, a draw of 100 with nonce 0 returns 101 and leaves
      // nonce at 1.
      if(eventId == null) {
         eventId = Long.valueOf(new Random(System.nanoTime() ^ this.clock.currentTimeMillis()).nextLong());
         int next = 1 + this.nonce;
         this.nonce = next;
         result = eventId.longValue() + (long)next;
      } else {
         result = eventId.longValue();
      }

      return result;
   }

   public final int getMaxUserProperties(String origin) {
      ResultFuture future = new ResultFuture();
      this.runTask(new RemoteUserPropertiesTask(this, origin, future));
      Integer maxProperties = (Integer)ResultFuture.unwrap(future.getBundle(10000L), Integer.class);
      int result;
      if(maxProperties == null) {
         // 25 is returned when unwrap yields no Integer.
         result = 25;
      } else {
         result = maxProperties.intValue();
      }

      return result;
   }

   public final boolean isAnalyticsAvailable() {
      boolean available = false;

      try {
         // Passing false for initialize only probes for the class and does not run its static
         // initializers.
         Class.forName("com.google.firebase.analytics.FirebaseAnalytics", false, Analytics.class.getClassLoader());
         available = true;
      } catch (ClassNotFoundException e) {
      }

      return available;
   }

   public static boolean isConfigValidFor(Analytics analytics, String appId, String appKey) {
      return analytics.isConfigValid(appId, appKey);
   }

   public static boolean getMeasurementDisabled(Analytics analytics) {
      return analytics.measurementDisabled;
   }

   public final void registerListener(OnEventListener onEventListener) {
      Preconditions3.checkNotNull(onEventListener);
      DelegatingCallback delegateCallback;
      // A listener already present (by equals) is ignored. The new pair is recorded before any
      // remote call so unregisterListener can always find its wrapper.
      synchronized(this.listenerList) {
          for (int i = 0; i < this.listenerList.size(); ++i) {
              if (onEventListener.equals(((Pair) this.listenerList.get(i)).first)) {
                  return;
              }
          }

         delegateCallback = new DelegatingCallback(onEventListener);
         this.listenerList.add(new Pair(onEventListener, delegateCallback));
      }

      // Registers directly when a service is set; any of the caught failures falls through to
      // queueing a RegisterListenerTask instead.
      if(this.measurementService != null) {
         try {
            this.measurementService.registerOnMeasurementEventListener(delegateCallback);
            return;
         } catch (RemoteException e) {
            ;
         } catch (BadParcelableException e) {
            ;
         } catch (IllegalArgumentException e) {
            ;
         } catch (IllegalStateException e) {
            ;
         } catch (NetworkOnMainThreadException e) {
            ;
         } catch (NullPointerException e) {
            ;
         } catch (SecurityException e) {
            ;
         } catch (UnsupportedOperationException e) {
            ;
         }
      }

      this.runTask(new RegisterListenerTask(this, delegateCallback));
   }

   public final void unregisterListener(OnEventListener eventListener) {
      Preconditions3.checkNotNull(eventListener);
      Object listener;
      synchronized(this.listenerList) {
         Object listener2 = null;

         for(int i = 0; i < this.listenerList.size(); ++i) {
            Pair currentListener = (Pair)this.listenerList.get(i);
            Object listener3 = currentListener.first;
            if(eventListener.equals(listener3)) {
               listener2 = this.listenerList.get(i);
               break;
            }
         }

         if(listener2 == null) {
            return;
         }

         this.listenerList.remove(listener2);
         // The stored wrapper, not the caller's listener, is what was registered, so it is what
         // must be unregistered.
         listener = ((Pair)listener2).second;
      }

      // Same direct-then-queued fallback as registerListener, using a MeasurementUnregisterTask.
      if(this.measurementService != null) {
         try {
            this.measurementService.unregisterOnMeasurementEventListener((DelegatingCallback)listener);
            return;
         } catch (RemoteException e) {
            ;
         } catch (BadParcelableException e) {
            ;
         } catch (IllegalArgumentException e) {
            ;
         } catch (IllegalStateException e) {
            ;
         } catch (NetworkOnMainThreadException e) {
            ;
         } catch (NullPointerException e) {
            ;
         } catch (SecurityException e) {
            ;
         } catch (UnsupportedOperationException e) {
            ;
         }
      }

      this.runTask(new MeasurementUnregisterTask(this, (DelegatingCallback)listener));
   }
}
