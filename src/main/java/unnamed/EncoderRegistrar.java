/*
 * Registers one shared encoder instance for each of a long list of model classes whenever the
 * registry is updated. All of the work is a single sequence of register calls on the given
 * registry. No state is kept between calls, and every call passes the same static INSTANCE
 * objects. Calling onUpdate on two registries therefore gives both of them identical encoder
 * objects for each class.
 */
package unnamed;

public final class EncoderRegistrar implements UpdateListener {

  /**
   * The listener holds no fields, so this one instance can be handed to every registry.
   */
  public static final UpdateListener INSTANCE = new EncoderRegistrar();

  @Override
  public final void onUpdate(ModelRegistry registry) {
    // Each call pairs a class with its encoder's static INSTANCE. No class appears twice in this
    // list, so each class gets exactly one encoder from this listener. To add a model class, add
    // one more register call with its own encoder.
    registry.register(ResultBundle.class, ResultBundleEncoder.INSTANCE);
    registry.register(BuildResult.class, BuildResultEncoder.INSTANCE);
    registry.register(SessionInfo.class, SessionInfoEncoder.INSTANCE);
    registry.register(ValueKey2.class, ValueKey2Encoder.INSTANCE);
    registry.register(EqualityStub2.class, EqualityStub2Encoder.INSTANCE);
    registry.register(SessionStats.class, SessionStatsEncoder.INSTANCE);
    registry.register(DeviceInfo.class, DeviceInfoEncoder.INSTANCE);
    registry.register(DeviceStats.class, DeviceStatsEncoder.INSTANCE);
    registry.register(RuntimeInfo.class, RuntimeInfoEncoder.INSTANCE);
    // Most types here follow an Info and Stats pattern per area, such as session, device, runtime,
    // input, output, pipeline, task, request, response, frame, batch, cache, network, storage,
    // feature, timing and memory, with a few standalone types placed among them.
    registry.register(ErrorSpace.class, ErrorSpaceEncoder.INSTANCE);
    registry.register(ValueHolder2.class, ValueHolder2Encoder.INSTANCE);
    registry.register(RuntimeStats.class, RuntimeStatsEncoder.INSTANCE);
    registry.register(InputInfo.class, InputInfoEncoder.INSTANCE);
    registry.register(InputStats.class, InputStatsEncoder.INSTANCE);
    registry.register(OutputInfo.class, OutputInfoEncoder.INSTANCE);
    registry.register(OutputStats.class, OutputStatsEncoder.INSTANCE);
    registry.register(PipelineInfo.class, PipelineInfoEncoder.INSTANCE);
    registry.register(PipelineStats.class, PipelineStatsEncoder.INSTANCE);
    registry.register(TaskInfo.class, TaskInfoEncoder.INSTANCE);
    registry.register(TaskStats.class, TaskStatsEncoder.INSTANCE);
    registry.register(ClientOptions.class, ClientOptionsEncoder.INSTANCE);
    registry.register(DisabledEquality.class, DisabledEqualityEncoder.INSTANCE);
    // Here the encoder's name does not follow the type's name. The pairing is exactly as written,
    // so a change on either side has to keep ErrorEvent bound to ErrorCodeWriter.
    registry.register(ErrorEvent.class, ErrorCodeWriter.INSTANCE);
    registry.register(RequestInfo.class, RequestInfoEncoder.INSTANCE);
    registry.register(RequestStats.class, RequestStatsEncoder.INSTANCE);
    registry.register(ResponseInfo.class, ResponseInfoEncoder.INSTANCE);
    registry.register(ResponseStats.class, ResponseStatsEncoder.INSTANCE);
    registry.register(DetectorError.class, DetectorErrorEncoder.INSTANCE);
    registry.register(FrameInfo.class, FrameInfoEncoder.INSTANCE);
    registry.register(FrameStats.class, FrameStatsEncoder.INSTANCE);
    registry.register(BatchInfo.class, BatchInfoEncoder.INSTANCE);
    registry.register(BatchStats.class, BatchStatsEncoder.INSTANCE);
    registry.register(CacheInfo.class, CacheInfoEncoder.INSTANCE);
    registry.register(CacheStats.class, CacheStatsEncoder.INSTANCE);
    registry.register(NetworkInfo.class, NetworkInfoEncoder.INSTANCE);
    registry.register(NetworkStats.class, NetworkStatsEncoder.INSTANCE);
    registry.register(StorageInfo.class, StorageInfoEncoder.INSTANCE);
    registry.register(StorageStats.class, StorageStatsEncoder.INSTANCE);
    registry.register(FeatureInfo.class, FeatureInfoEncoder.INSTANCE);
    registry.register(FeatureStats.class, FeatureStatsEncoder.INSTANCE);
    registry.register(TimingInfo.class, TimingInfoEncoder.INSTANCE);
    registry.register(TimingStats.class, TimingStatsEncoder.INSTANCE);
    registry.register(IdentifiedLanguages.class, IdentifiedLanguagesEncoder.INSTANCE);
    registry.register(MemoryInfo.class, MemoryInfoEncoder.INSTANCE);
    registry.register(MemoryStats.class, MemoryStatsEncoder.INSTANCE);
    // From this point the same areas repeat as Details and Summary pairs. Standalone types such as
    // ModelConfig, ImageEvent and StageEvent are mixed in between them.
    registry.register(SessionDetails.class, SessionDetailsEncoder.INSTANCE);
    registry.register(ModelConfig.class, ModelConfigEncoder.INSTANCE);
    // InferenceEvent3 is bound to InferenceEventEncoder3, whose suffix matches the type's.
    registry.register(InferenceEvent3.class, InferenceEventEncoder3.INSTANCE);
    registry.register(SessionSummary.class, SessionSummaryEncoder.INSTANCE);
    registry.register(DeviceDetails.class, DeviceDetailsEncoder.INSTANCE);
    registry.register(DeviceSummary.class, DeviceSummaryEncoder.INSTANCE);
    registry.register(RuntimeDetails.class, RuntimeDetailsEncoder.INSTANCE);
    registry.register(ImageEvent.class, ImageEventEncoder.INSTANCE);
    registry.register(RuntimeSummary.class, RuntimeSummaryEncoder.INSTANCE);
    registry.register(InputDetails.class, InputDetailsEncoder.INSTANCE);
    registry.register(InputSummary.class, InputSummaryEncoder.INSTANCE);
    // LogEvent4 is encoded by ErrorCodeEncoder2, which is a name that does not mirror the type.
    // Keep the pair together when editing.
    registry.register(LogEvent4.class, ErrorCodeEncoder2.INSTANCE);
    registry.register(OutputDetails.class, OutputDetailsEncoder.INSTANCE);
    registry.register(OutputSummary.class, OutputSummaryEncoder.INSTANCE);
    registry.register(PipelineDetails.class, PipelineDetailsEncoder.INSTANCE);
    registry.register(PipelineSummary.class, PipelineSummaryEncoder.INSTANCE);
    registry.register(TaskDetails.class, TaskDetailsEncoder.INSTANCE);
    registry.register(NonComparable.class, NonComparableEncoder.INSTANCE);
    registry.register(TaskSummary.class, TaskSummaryEncoder.INSTANCE);
    registry.register(ClientDetails.class, ClientDetailsEncoder.INSTANCE);
    registry.register(ClientSummary.class, ClientSummaryEncoder.INSTANCE);
    registry.register(RequestDetails.class, RequestDetailsEncoder.INSTANCE);
    registry.register(RequestSummary.class, RequestSummaryEncoder.INSTANCE);
    registry.register(ResponseDetails.class, ResponseDetailsEncoder.INSTANCE);
    registry.register(ResponseSummary.class, ResponseSummaryEncoder.INSTANCE);
    registry.register(FrameDetails.class, FrameDetailsEncoder.INSTANCE);
    registry.register(EqualityHolder.class, EqualityHolderEncoder.INSTANCE);
    registry.register(FrameSummary.class, FrameSummaryEncoder.INSTANCE);
    registry.register(BatchDetails.class, BatchDetailsEncoder.INSTANCE);
    registry.register(BatchSummary.class, BatchSummaryEncoder.INSTANCE);
    registry.register(CacheDetails.class, CacheDetailsEncoder.INSTANCE);
    registry.register(CacheSummary.class, CacheSummaryEncoder.INSTANCE);
    registry.register(NetworkDetails.class, NetworkDetailsEncoder.INSTANCE);
    registry.register(NetworkSummary.class, NetworkSummaryEncoder.INSTANCE);
    registry.register(ThrowingStub.class, ThrowingStubEncoder.INSTANCE);
    registry.register(StorageDetails.class, StorageDetailsEncoder.INSTANCE);
    registry.register(StorageSummary.class, StorageSummaryEncoder.INSTANCE);
    registry.register(FeatureDetails.class, FeatureDetailsEncoder.INSTANCE);
    registry.register(FeatureSummary.class, FeatureSummaryEncoder.INSTANCE);
    registry.register(TimingDetails.class, TimingDetailsEncoder.INSTANCE);
    registry.register(TimingSummary.class, TimingSummaryEncoder.INSTANCE);
    registry.register(MemoryDetails.class, MemoryDetailsEncoder.INSTANCE);
    registry.register(StageEvent.class, StageEventEncoder.INSTANCE);
    registry.register(MemorySummary.class, MemorySummaryEncoder.INSTANCE);
    // The areas repeat once more as Status types, each with its matching Status encoder,
    // interleaved with event and detector types.
    registry.register(SessionStatus.class, SessionStatusEncoder.INSTANCE);
    registry.register(DeviceStatus.class, DeviceStatusEncoder.INSTANCE);
    registry.register(RuntimeStatus.class, RuntimeStatusEncoder.INSTANCE);
    registry.register(InputStatus.class, InputStatusEncoder.INSTANCE);
    registry.register(OutputStatus.class, OutputStatusEncoder.INSTANCE);
    registry.register(PipelineStatus.class, PipelineStatusEncoder.INSTANCE);
    registry.register(TaskStatus.class, TaskStatusEncoder.INSTANCE);
    registry.register(DetectionEvent.class, DetectionEventEncoder.INSTANCE);
    registry.register(ClientStatus.class, ClientStatusEncoder.INSTANCE);
    registry.register(RequestStatus.class, RequestStatusEncoder.INSTANCE);
    registry.register(EventData.class, EventDataEncoder.INSTANCE);
    registry.register(Event.class, EventEncoder.INSTANCE);
    registry.register(ResponseStatus.class, ResponseStatusEncoder.INSTANCE);
    registry.register(FrameStatus.class, FrameStatusEncoder.INSTANCE);
    // ClientInfo2 goes to LogEventEncoder2, another pairing where the names differ. The binding
    // holds only as written here.
    registry.register(ClientInfo2.class, LogEventEncoder2.INSTANCE);
    registry.register(LanguageEvent.class, LanguageEventEncoder.INSTANCE);
    registry.register(DetectorEvent.class, DetectorEventEncoder.INSTANCE);
    registry.register(DetectorResult.class, DetectorResultEncoder.INSTANCE);
    registry.register(BatchStatus.class, BatchStatusEncoder.INSTANCE);
    // ServiceRequest is registered with ReportFields.INSTANCE, which is not named as an encoder.
    // register accepts it in the same position as every other encoder.
    registry.register(ServiceRequest.class, ReportFields.INSTANCE);
    registry.register(CacheStatus.class, CacheStatusEncoder.INSTANCE);
    registry.register(NetworkStatus.class, NetworkStatusEncoder.INSTANCE);
    registry.register(StorageStatus.class, StorageStatusEncoder.INSTANCE);
    registry.register(FeatureStatus.class, FeatureStatusEncoder.INSTANCE);
    registry.register(TimingStatus.class, TimingStatusEncoder.INSTANCE);
    registry.register(MemoryStatus.class, MemoryStatusEncoder.INSTANCE);
    // The last group holds the FaceMesh and FaceDetector types and the Metadata types for session,
    // device, runtime, input and output.
    registry.register(FaceMeshConfig.class, FaceMeshConfigEncoder.INSTANCE);
    registry.register(SessionMetadata.class, SessionMetadataEncoder.INSTANCE);
    registry.register(FaceDetector.class, FaceDetectorEncoder.INSTANCE);
    registry.register(DeviceMetadata.class, DeviceMetadataEncoder.INSTANCE);
    registry.register(RuntimeMetadata.class, RuntimeMetadataEncoder.INSTANCE);
    registry.register(InputMetadata.class, InputMetadataEncoder.INSTANCE);
    // This is the final registration. Anything that reads the registry after onUpdate returns sees
    // every class above.
    registry.register(OutputMetadata.class, OutputMetadataEncoder.INSTANCE);
  }
}
