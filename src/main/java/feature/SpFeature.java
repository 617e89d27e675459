package feature;

/** The super-process SDK's feature query, created by SuperSdk.getSpFeature; it holds nothing yet. */
public class SpFeature {
}
