/*
 * Applies a captured FollowListResult.Success to a FollowTabData passed at invoke() and returns
 * whatever the chosen builder produces.
 */
package follow;

import kotlin.jvm.functions.Function1;

import usecase.GetFollowListUseCase.FollowListResult;

public final class DispatchLambda implements Function1 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final FollowListResult.Success source;

    public DispatchLambda(FollowListResult.Success data, int selector) {
        this.selector = selector;
        this.source = data;
    }

    @Override
    public final Object invoke(Object obj) {
        // Selector 0 goes to FollowListViewModel.buildTabData, 1 to
        // LoadMoreFollowLambda.appendUsers, and any other value to
        // RefreshFollowLambda.replaceUsers. In every case the argument must be a FollowTabData.
        switch (this.selector) {
            case 0:
                return FollowListViewModel.buildTabData(this.source, (FollowTabData) obj);
            case 1:
                return LoadMoreFollowLambda.appendUsers(this.source, (FollowTabData) obj);
            default:
                return RefreshFollowLambda.replaceUsers(this.source, (FollowTabData) obj);
        }
    }
}
