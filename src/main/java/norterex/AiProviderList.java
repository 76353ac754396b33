/*
 * Source of the provider descriptors that are offered for generation.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

interface AiProviderList {

    @NotNull List<ProviderDescriptor> getProviders();
}
