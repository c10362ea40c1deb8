/*
 * A read-only contract of 35 long getters and 3 String getters, with no default methods. Nothing
 * here defines units, ranges or how the values relate, so implementations decide all of it.
 */
package unnamed;

public interface TimeValues{

    long getAbstractTime();

    long getBreakTime();

    long getCaseTime();

    long getCatchTime();

    long getClassTime();

    long getConstTime();

    long getContinueTime();

    long getDoTime();

    long getElseTime();

    long getExtendsTime();

    long getFinalTime();

    long getFinallyTime();

    long getForTime();

    long getGotoTime();

    long getIfTime();

    long getImportTime();

    long getInterfaceTime();

    long getNewTime();

    long getPackageTime();

    long getProtectedTime();

    long getPublicTime();

    long getReturnTime();

    long getStaticTime();

    long getStrictfpTime();

    long getSuperTime();

    long getSwitchTime();

    long getThisTime();


    long getThrowTime();

    long getThrowsTime();

    long getTransientTime();

    long getTryTime();

    long getVolatileTime();

    long getWhileTime();

    long getPrimaryTime();

    long getSecondaryTime();
    /**
     * Every method is abstract, so adding one here breaks each existing implementer.
     */
    String getDefaultName();
    String getNativeName();
    String getPrivateName();

}
