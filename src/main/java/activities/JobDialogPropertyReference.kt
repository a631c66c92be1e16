/*
 * Exposes RequestDualJobDialogFragment's getJobDialog as a mutable property reference bound to one
 * fragment. The name, JVM getter signature and owner class describe the property, get reads it
 * from the bound receiver, and set writes it back.
 */
package activities

import fragments.GetDualJobDialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class JobDialogPropertyReference(fragment: RequestDualJobDialogFragment) : MutablePropertyReference0(fragment) {

    override fun getSignature(): String {
        return "getGetJobDialog()Lfragments/GetDualJobDialog;"
    }

    override val name: String
        get() = "getJobDialog"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(RequestDualJobDialogFragment::class.java)
    }

    override fun get(): Any? {
        return (receiver as RequestDualJobDialogFragment).getJobDialog
    }

    /**
     * Passing null throws at the cast, because the target type GetDualJobDialog is non-null.
     */
    override fun set(value: Any?) {
        (receiver as RequestDualJobDialogFragment).getJobDialog = value as GetDualJobDialog
    }

}
